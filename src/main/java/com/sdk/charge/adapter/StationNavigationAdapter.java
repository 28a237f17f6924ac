/*
 * Binds charging-station entries to R.layout.item_station rows in a RecyclerView, with the same
 * price, distance, connector and availability display as StationListAdapter but different tap
 * handling. A tap on the navigation area calls NavigationUtils.showMapPicker directly with the
 * station's coordinates, which needs the adapter's context to be an Activity. A tap elsewhere on
 * the row hands the bound entry to an optional SelectListener. The adapter keeps, and through
 * addStations and clearStations changes, the list given to its constructor.
 */
package com.sdk.charge.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.ConnectorStatus;
import com.sdk.charge.rpcinterface.response.huilianapi.FastEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.SlowEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.StationListEntry;
import com.sdk.charge.utils.FormatUtils;
import com.sdk.charge.utils.NavigationUtils;
import com.sdk.charge.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StationNavigationAdapter extends RecyclerView.Adapter {
    /**
     * The constructor always overwrites this initial ArrayList with the caller's list, which must
     * be non-null because getItemCount calls size on it without a check.
     */
    private List<StationListEntry>    stations  = new ArrayList<>();
    /**
     * Read when a tap happens; while it is null, row taps do nothing.
     */
    private SelectListener selectListener;
    private Context                   context;
    public interface SelectListener {
        void onStationSelected(StationListEntry entry);
    }
    public StationNavigationAdapter(Context context, List<StationListEntry> stations) {
        this.context = context;
        this.stations = stations;
    }

    /**
     * Empties the caller's own list, then notifyDataSetChanged drops or rebinds every visible row.
     */
    public void clearStations() {
        stations.clear();
        notifyDataSetChanged();
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public void addStations(List<StationListEntry> list) {
        // Appends to the shared list and rebinds all rows, not only the added ones.
        stations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Declared final so the row click listener at the end can capture this exact entry.
        final StationListEntry stationListEntry = stations.get(i);
        // The cast holds because onCreateViewHolder only ever creates StationItemHolder.
        StationItemHolder holder = (StationItemHolder) viewHolder;
        holder.title.setText(stationListEntry.getStationName());
        String eleStr = stationListEntry.getElecPrice();
        String seStr = stationListEntry.getServicePrice();
        // A blank price counts as 0; a non-blank string that is not numeric makes
        // Double.parseDouble throw and the bind fails.
        double elec = NumberUtils.isNotBlank(eleStr)?Double.parseDouble(eleStr):0;
        double service = NumberUtils.isNotBlank(seStr)?Double.parseDouble(seStr):0;

        int    highSpeedCount = stationListEntry.getHighSpeedConnectorCount();
        ConnectorStatus connectorStatus = stationListEntry.getConnectorstatus();
        // Without both fast and slow entities, the idle counts are left blank.
        holder.fast.setText("");
        holder.slow.setText("");
        if(connectorStatus!=null){
            FastEntity fast =connectorStatus.getFast();
            SlowEntity slow =connectorStatus.getSlow();
            if(fast!=null&&slow!=null){
                int fastIdle =fast.getIdle();
                int slowIdle =slow.getIdle();
                holder.fast.setText(fastIdle+"快充");
                holder.slow.setText(slowIdle+"慢充");
            }
        }

        String disStr =stationListEntry.getDistance();
        // Values from 1000 up are shown in 公里 after dividing by 1000, so 4200 becomes "4.2";
        // smaller values keep their raw string with 米.
        if(NumberUtils.isNotBlank(disStr)){
            double distance =Double.parseDouble(disStr);
            if(distance>=1000){
                holder.distance.setText(FormatUtils.formatOneDecimal(distance/1000+"")+"公里");
            }else{
                holder.distance.setText(FormatUtils.formatOneDecimal(disStr)+"米");
            }
        }else{
            holder.distance.setText("暂无数据");
        }
        // The type label becomes 快充 once any high-speed connector is reported, and stays 慢充
        // otherwise.
        String  fast = "慢充";
        if (highSpeedCount > 0) {
            fast = "快充";
        }
        if(TextUtils.isEmpty(stationListEntry.getParkFee())){
            holder.desc.setText("-- | "+fast);
        }else{
            holder.desc.setText(stationListEntry.getParkFee()+" | "+fast);
        }


        // The badge needs both the 客户 discount type and a discount below 10.
        if("客户".equals(stationListEntry.getDiscountType()) && stationListEntry.getDiscount()<10){
            holder.onSale.setVisibility(View.VISIBLE);
        }else{
            holder.onSale.setVisibility(View.GONE);
        }
        // Discounts 0 and 10 both mean full price; otherwise only the service part is scaled.
        // Example: elec 0.90, service 0.60, discount 5 gives 0.90 + 0.30 = "1.20", with
        // "(原价1.50元/度)" shown.
        if(stationListEntry.getDiscount()!=10&&stationListEntry.getDiscount()!=0){
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText("(原价"+String.valueOf(new DecimalFormat("0.00").format(NumberUtils.preciseAdd(elec,service)))+"元/度)");
            holder.cost.setText(new DecimalFormat("0.00").format(NumberUtils.preciseAdd(elec,service* stationListEntry.getDiscount()*0.1)));
        }else{
            holder.originalPrice.setVisibility(View.GONE);
            holder.cost.setText(new DecimalFormat("0.00").format(NumberUtils.preciseAdd(elec,service)));
        }
        if(stationListEntry.getDiscount()>0&&stationListEntry.getDiscount()<10){
            holder.cost.setTextColor(Color.parseColor("#004679"));
        }else{
            holder.cost.setTextColor(Color.parseColor("#333333"));
        }
        // Stringified and captured by the listener that is set anew on each bind, so a tap uses
        // this row's current station.
        String lat =stationListEntry.getStationLat()+"";
        String lng =stationListEntry.getStationLng()+"";
        holder.navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the adapter was built with a non-Activity
                // context; the row's itemView is passed along with the coordinates.
                NavigationUtils.showMapPicker((Activity)context,lat,lng,((StationItemHolder) viewHolder).itemView);
            }
        });
        // Any status other than "50" greys the row and shows the unavailable label, whose text is
        // set only for statuses 1, 5 and 6.
        if(!"50".equals(stationListEntry.getStationStatus())){
            holder.title.setTextColor( context.getResources().getColor(R.color.color_999999));
            holder.cost.setTextColor( context.getResources().getColor(R.color.color_999999));
            holder.unit.setTextColor( context.getResources().getColor(R.color.color_999999));
            holder.distance.setTextColor( context.getResources().getColor(R.color.color_999999));
            holder.navIcon.setBackgroundResource(R.drawable.ic_navigation_unavailable);
            holder.unavailable.setVisibility(View.VISIBLE);
            if("1".equals(stationListEntry.getStationStatus())){
                holder.unavailable.setText("电站建设中,不可用");
            }else if("5".equals(stationListEntry.getStationStatus())){
                holder.unavailable.setText("电站已关闭,不可用");
            }else if("6".equals(stationListEntry.getStationStatus())){
                holder.unavailable.setText("电站维护中,不可用");
            }

        }else{
            // Restores each colour, icon and visibility that the unavailable branch changes, for
            // recycled holders.
            holder.title.setTextColor( context.getResources().getColor(R.color.color_333333));
            holder.cost.setTextColor( context.getResources().getColor(R.color.theme_color));
            holder.unit.setTextColor( context.getResources().getColor(R.color.color_666666));
            holder.distance.setTextColor( context.getResources().getColor(R.color.color_666666));
            holder.navIcon.setBackgroundResource(R.drawable.ic_navigation);
            holder.unavailable.setVisibility(View.GONE);

        }
        // Passes the entry captured at bind time, so the listener receives the station last bound
        // to this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onStationSelected(stationListEntry);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the RecyclerView with attachToRoot false gives the row layout params
        // from its parent without adding it, which RecyclerView does itself.
        return new StationItemHolder(LayoutInflater.from(context).inflate(R.layout.item_station,
                viewGroup, false));
    }

    /**
     * Holds the row's child views, looked up by id once per inflated row for reuse across binds.
     */
    public class StationItemHolder extends RecyclerView.ViewHolder {
        TextView       title;
        TextView       desc;
        TextView       cost;
        TextView       unit;
        TextView       distance;
        TextView onSale;
        TextView originalPrice;
        TextView       fast;
        TextView       slow;
        TextView unavailable;
        ImageView      navIcon;
        RelativeLayout navigation;

        public StationItemHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_name);
            this.desc = itemView.findViewById(R.id.tv_des);
            this.cost = itemView.findViewById(R.id.tv_cost);
            this.onSale =itemView.findViewById(R.id.tv_on_sale);
            this.originalPrice =itemView.findViewById(R.id.tv_original_price);
            this.distance = itemView.findViewById(R.id.tv_distance);
            this.fast       =itemView.findViewById(R.id.tv_fast);
            this.slow       =itemView.findViewById(R.id.tv_slow);
            this.unit       =itemView.findViewById(R.id.tv_unit);
            this.navIcon       =itemView.findViewById(R.id.iv_navigation);
            this.unavailable =itemView.findViewById(R.id.tv_unavailable);
            this.navigation = itemView.findViewById(R.id.rl_navigation);
        }


    }
}
