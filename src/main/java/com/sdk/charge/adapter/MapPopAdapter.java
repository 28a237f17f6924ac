/*
 * Supplies rows of plain strings to a list widget for a map popup, one text row per list entry.
 * getView reuses a recycled row when it is given one and keeps that row's TextView in a holder
 * stored as the view's tag, so findViewById runs only once per inflated row.
 */
package com.sdk.charge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.charge.R;

import java.util.List;

/**
 * 地图弹框列表适配器
 */
public class MapPopAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public MapPopAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget never calls getView or getItem against it.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MapPopViewHolder mapPopViewHolder;

        // Recycled rows already carry the holder set as their tag below, so only fresh rows are
        // inflated and tagged.
        if (convertView == null){
            mapPopViewHolder = new MapPopViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.map_pop_item_layout, null);
            mapPopViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_map);
            convertView.setTag(mapPopViewHolder);
        }else {
            mapPopViewHolder = (MapPopViewHolder) convertView.getTag();
        }

        mapPopViewHolder.textView.setText(items.get(position));

        return convertView;
    }

    private static class MapPopViewHolder{
        TextView textView;
    }
}
