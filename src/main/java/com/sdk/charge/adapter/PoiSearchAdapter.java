/*
 * Lists map search suggestions, with each row showing the suggestion key as a title and its
 * address beneath it. Rows are recycled through a holder kept in the view tag. getItemId returns
 * the position, and getCount requires the list passed in to be non-null.
 */
package com.sdk.charge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.sdk.charge.R;

import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {
    private List<SuggestionResult.SuggestionInfo> suggestions;
    private LayoutInflater inflater;
    
    public PoiSearchAdapter(Context context, List<SuggestionResult.SuggestionInfo> data) {
        this.suggestions = data;
        inflater = LayoutInflater.from(context);
    }
    
    
    @Override
    public int getCount() {
        return suggestions.size();
    }
    
    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionResult.SuggestionInfo info = suggestions.get(position);
        PoiViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.itemlist_poi_search, null);
            holder = new PoiViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }
    
        // Each field is either set or cleared explicitly, so a recycled row never shows text left
        // over from an earlier suggestion.
        if (!TextUtils.isEmpty(info.getKey())) {
            holder.titleView.setText(info.getKey());
        } else {
            holder.titleView.setText("");
        }
    
        // When there is no address, the second line is removed from the layout with GONE rather
        // than left as an empty gap. It becomes visible again when a later suggestion bound to the
        // same row has an address.
        if (!TextUtils.isEmpty(info.getAddress())) {
            holder.addressView.setText(info.getAddress());
            holder.addressView.setVisibility(View.VISIBLE);
        } else {
            holder.addressView.setText("");
            holder.addressView.setVisibility(View.GONE);
        }
    
        return convertView;
    }
    
    class PoiViewHolder {
        TextView titleView;
        TextView addressView;
        
        PoiViewHolder(View view) {
            titleView = view.findViewById(R.id.tvTitle);
            addressView = view.findViewById(R.id.tvDetail);
        }
    }
}
