/*
 * Binds in-progress charging entries to RecyclerView rows showing order number, station name, soc
 * percentage and start time, and forwards row taps to an optional ChargingItemClickListener. The
 * constructor's list is kept as the backing store; clear and addItems change it in place and then
 * call notifyDataSetChanged so all rows rebind. onBindViewHolder casts the generic holder to
 * ChargingViewHolder, whose constructor looks up the four text views once per inflated row.
 */
package com.sdk.charge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargingListEntity;
import com.sdk.charge.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargingListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ChargingListEntity> items = new ArrayList<>();
    private ChargingItemClickListener listener;

    public ChargingListAdapter(Context context, List<ChargingListEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ChargingItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends after the current rows instead of replacing them, then rebinds everything since no
     * range is reported.
     */
    public void addItems(List<ChargingListEntity> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public class ChargingViewHolder extends RecyclerView.ViewHolder {
        TextView numberText, timeText, nameText, eleText;

        public ChargingViewHolder(View convertView) {
            super(convertView);
            numberText = convertView.findViewById(R.id.tv_charging_num);
            timeText = convertView.findViewById(R.id.tv_charging_time);
            nameText = convertView.findViewById(R.id.tv_charging_name);
            eleText = convertView.findViewById(R.id.tv_charging_ele);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ChargingListEntity entity = items.get(i);
        String ordernumber = entity.getOrdernumber();
        String orderNumberText = "订单号-" + ordernumber;
        String powerstationname = entity.getPowerstationname();//电站名称
        String starttime = entity.getStarttime();//充电时间
        String soc = entity.getSoc();
        ((ChargingViewHolder) holder).numberText.setText(orderNumberText);
        ((ChargingViewHolder) holder).nameText.setText(powerstationname);
        // Blank soc shows the no-data placeholder; otherwise the text is parsed as a double and
        // the int cast truncates toward zero, so "87.9" is shown as 87%.
        if (NumberUtils.isNotBlank(soc)) {
            double socValue = Double.parseDouble(soc);
            int socString = (int) socValue;
            ((ChargingViewHolder) holder).eleText.setText(socString + "%");
        } else {
            ((ChargingViewHolder) holder).eleText.setText("暂无数据");
        }
        // The start time is written only when present; the first five and last three characters
        // are dropped, which needs at least eight characters, so a 19-character value keeps
        // characters 5 to 15.
        if (NumberUtils.isNotBlank(starttime)) {
            String starttimeString = starttime.substring(5, starttime.length() - 3);
            ((ChargingViewHolder) holder).timeText.setText(starttimeString);
        }
        ((ChargingViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the tap happens, so one registered after binding
                // still gets this row's entry.
                if (listener != null) {
                    listener.onItemClick(entity);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.charging_list_item_layout, null, false);

        return new ChargingViewHolder(view);
    }

    /**
     * Receives the entry of the tapped charging row.
     */
    public interface ChargingItemClickListener {
        void onItemClick(ChargingListEntity entity);
    }
}
