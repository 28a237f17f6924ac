/*
 * Shows a list of city search results, one row per SearchCityEntry displaying its city name. Each
 * holder attaches itself to its row with setTag, and getView reads the holder back from that tag
 * for both new and recycled rows.
 */
package com.sdk.charge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.SearchCityEntry;

import java.util.List;

/**
 * 查询城市列表
 */
public class SearchCityAdapter extends BaseAdapter {
    private List<SearchCityEntry> cities;
    private Context context;
    
    public SearchCityAdapter(Context context, List<SearchCityEntry> cities) {
        this.context = context;
        this.cities = cities;
    }
    
    @Override
    public SearchCityEntry getItem(int position) {
        return cities.get(position);
    }
    
    @Override
    public int getCount() {
        return cities.size();
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_charging_pile,null);
            holder = new CityViewHolder(convertView);
        }
        
        // This check holds for every position the widget passes, which runs from 0 to
        // getCount()-1, so the name is set on every bind.
        if (position <= getCount()-1){
            // This works for a freshly inflated row as well, because the CityViewHolder
            // constructor has already stored itself as the tag.
            holder = (CityViewHolder) convertView.getTag();
            SearchCityEntry city = getItem(position);
            holder.nameView.setText(city.getCity());
        }
        
        return convertView;
    }
    
    private class CityViewHolder {
        public TextView nameView;
    
        public CityViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tvPowerStationName);
            view.setTag(this);
        }
    }
}
