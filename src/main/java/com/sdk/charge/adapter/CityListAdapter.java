/*
 * Supplies city names to an AdapterView, one text row per entry of the list given to setCities,
 * reusing inflated rows through a view holder stored as the row's tag. setCities has to run before
 * the widget asks for a count, because cities starts out null and getCount and getItem read it
 * directly.
 */
package com.sdk.charge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.CityListEntity;

import java.util.List;

/**
 * 城市列表 adapter
 */
public class CityListAdapter extends BaseAdapter {
    private Context context;
    private List<CityListEntity> cities;

    public CityListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CityListEntity getItem(int position) {
        return cities.get(position);
    }

    /**
     * Stores the caller's list object itself, so changes to it are seen when rows are next bound.
     */
    public void setCities(List<CityListEntity> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        CityViewHolder holder;
        // No recyclable row: inflate one, find its text view once and keep it in a holder set as
        // the view's tag.
        if (convertView == null) {
            holder = new CityViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.itemlist_city, null);
            holder.nameText = view.findViewById(R.id.tv_city_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CityViewHolder) view.getTag();
        }
        CityListEntity entity = cities.get(position);
        // Set on every bind so a recycled row shows this position's name.
        holder.nameText.setText(entity.getName());
        return view;
    }

    private static class CityViewHolder {
        TextView nameText;
    }
}
