/*
 * Feeds an AdapterView with rows of car entries, each showing a plate number and a device
 * identifier with the current keyword highlighted through TextHighlighter. Callers hand over the
 * list with setCars and the search term with setKeyword, and getView reads both on every bind, so
 * new values appear once rows are bound again. The showImage flag fixed at construction decides,
 * for each newly inflated row, whether the icon shows and which text size both labels get.
 */
package com.sdk.charge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.CarListEntity;
import com.sdk.charge.utils.TextHighlighter;
import com.sdk.charge.widget.WaldTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表适配器
 */
public class CarListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read only when a row is first inflated; recycled rows keep the visibility and text sizes
     * chosen then.
     */
    private boolean showImage;
    private String keyword;
    private List<CarListEntity> cars = new ArrayList<>();

    public CarListAdapter(Context context,boolean showImage) {
        this.context = context;
        this.showImage = showImage;
    }

    @Override
    public CarListEntity getItem(int position) {
        return cars.get(position);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it are seen on the next bind; a
     * null list makes getCount report zero.
     */
    public void setCars(List<CarListEntity> cars) {
        this.cars = cars;
    }

    @Override
    public int getCount() {
        if (cars == null) {
            return 0;
        }
        return cars.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        CarViewHolder holder;
        // No view to recycle: inflate one, look up its views once and store the holder as the tag
        // that the else branch reads back.
        if (convertView == null) {
            holder = new CarViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.itemlist_car, null);
            holder.imageView = view.findViewById(R.id.img_record);
            holder.plateText = view.findViewById(R.id.tv_car_number);
            holder.vinText = view.findViewById(R.id.tv_vin_number);
            // With the icon shown both labels use size 18, without it size 20, set once per
            // inflated row.
            if (showImage) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.plateText.setTextSize(18);
                holder.vinText.setTextSize(18);
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.plateText.setTextSize(20);
                holder.vinText.setTextSize(20);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CarViewHolder) view.getTag();
        }

        CarListEntity entity = cars.get(position);
        String carplateNumber = entity.getCarplateNumber();//车牌号
        String deviceId = entity.getDeviceId();//VIN 或者国标编号
        // Null or empty values clear the label so a recycled row does not keep the previous
        // entry's text.
        if (!TextUtils.isEmpty(carplateNumber)) {
            String highlighterStringT = TextHighlighter.highlight(context, R.color.color_004679, carplateNumber, keyword) + "  ";
            holder.plateText.setText(highlighterStringT);
        } else {
            holder.plateText.setText("");

        }
        if (!TextUtils.isEmpty(deviceId)) {
            holder.vinText.setText(TextHighlighter.highlight(context, R.color.color_004679, deviceId, keyword));
        } else {
            holder.vinText.setText("");
        }
        return view;
    }

    private static class CarViewHolder {
        ImageView imageView;
        WaldTextView plateText, vinText;
    }
}
