/*
 * Binds a list of charging-station entries to rows of R.layout.item_station in a RecyclerView,
 * working out display price, distance, connector counts and an availability state for each row.
 * The adapter holds the very list reference passed to its constructor, and addStations and
 * clearStations change that same list and then rebind every row. Taps on a row's navigation area
 * go to a host-supplied NavigateListener with the station's coordinates as strings. Taps elsewhere
 * on the row post a StationDetailEvent on the default EventBus carrying the entry stored in the
 * row's tag.
 */
package com.sdk.charge.adapter;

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
import com.sdk.charge.api.response.event.StationDetailEvent;
import com.sdk.charge.rpcinterface.response.huilianapi.ConnectorStatus;
import com.sdk.charge.rpcinterface.response.huilianapi.FastEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.SlowEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.StationListEntry;
import com.sdk.charge.utils.FormatUtils;
import com.sdk.charge.utils.NumberUtils;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationViewHolder> {
    /**
     * The caller's list is stored as given rather than copied, so adding or clearing here also
     * changes the caller's list.
     */
    private List<StationListEntry>    stations;
    private Context                   context;
    /**
     * Read when a tap happens, not at bind time, so a listener set after rows are bound still
     * receives taps; while it is null, navigation taps do nothing.
     */
    private StationListAdapter.NavigateListener navigateListener;
    // Interface to report navigation to host
    public interface NavigateListener {
        void onNavigate(String lat, String lng);
    }

    public StationListAdapter(Context context, List<StationListEntry> stations) {
        this.context = context;
        this.stations = stations;
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder looks up its child views once here; binding then only updates those cached
        // views.
        View                view   = LayoutInflater.from(this.context).inflate(R.layout.item_station, null, false);
        StationViewHolder holder = new StationViewHolder(view);
        return holder;
    }

    public void clearStations() {
        // Empties the shared list itself, and notifyDataSetChanged makes the RecyclerView drop or
        // rebind every visible row.
        stations.clear();
        notifyDataSetChanged();
    }

    public void setNavigateListener(NavigateListener listener) {
        this.navigateListener = listener;
    }


    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        StationListEntry stationListEntry = stations.get(position);

        // The tag lets the row's click handler read back whichever entry was last bound to this
        // view.
        holder.itemView.setTag(stationListEntry);
        holder.title.setText(stationListEntry.getStationName());
        String eleStr = stationListEntry.getElecPrice();
        String seStr = stationListEntry.getServicePrice();
        // A blank price counts as 0; a non-blank string that is not numeric makes
        // Double.parseDouble throw NumberFormatException and the bind fails.
        double elec = NumberUtils.isNotBlank(eleStr)?Double.parseDouble(eleStr):0;
        double service = NumberUtils.isNotBlank(seStr)?Double.parseDouble(seStr):0;

        int    highSpeedCount = stationListEntry.getHighSpeedConnectorCount();
        ConnectorStatus connectorStatus = stationListEntry.getConnectorstatus();
        // Default type label, replaced by the fast label below when the station reports at least
        // one high-speed connector.
        String isQuickStr ="慢充";
        // The fast and slow counts are set only when both entities exist; otherwise they are left
        // blank.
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
        // From 1000 up the value is divided by 1000 and given the 公里 suffix, so 2350 is passed to
        // formatOneDecimal as "2.35". Below that the raw string is formatted with 米, so 850 stays
        // in metres.
        if(NumberUtils.isNotBlank(disStr)){
            double distance =Double.parseDouble(disStr);
            if(distance>=1000){
                holder.distance.setText(FormatUtils.formatOneDecimal(distance/1000+"")+"公里");
            }else{
                holder.distance.setText(FormatUtils.formatOneDecimal(disStr)+"米");
            }
        }else{
            // A blank distance shows a no-data label instead of a number.
            holder.distance.setText("暂无数据");
        }


        if (highSpeedCount > 0) {
            isQuickStr = "快充";
        }
        // An empty or null park fee is replaced by "--", giving text such as "-- | 快充".
        if(TextUtils.isEmpty(stationListEntry.getParkFee())){
            holder.desc.setText("-- | "+isQuickStr);
        }else{
            holder.desc.setText(stationListEntry.getParkFee()+" | "+isQuickStr);
        }


        // The sale badge needs both the 客户 discount type and a discount below 10, so a discount of
        // exactly 10 never shows it.
        if("客户".equals(stationListEntry.getDiscountType()) && stationListEntry.getDiscount()<10){
            holder.onSale.setVisibility(View.VISIBLE);
        }else{
            holder.onSale.setVisibility(View.GONE);
        }
        // On this discount scale both 10 and 0 mean no reduction. Any other value scales only the
        // service price by discount*0.1 and leaves the electricity price whole. Example: elec
        // 1.00, service 0.80, discount 8 gives cost 1.00 + 0.64 = "1.64" and shows "(原价1.80元/度)".
        if(stationListEntry.getDiscount()!=10&&stationListEntry.getDiscount()!=0){
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText("(原价"+String.valueOf(new DecimalFormat("0.00").format(NumberUtils.preciseAdd(elec, service)))+"元/度)");
            holder.cost.setText(new DecimalFormat("0.00").format(NumberUtils.preciseAdd(elec,service* stationListEntry.getDiscount()*0.1)));
        }else{
            // Hidden in this branch so that a recycled row does not keep the original-price text
            // from an earlier station.
            holder.originalPrice.setVisibility(View.GONE);
            holder.cost.setText(new DecimalFormat("0.00").format(NumberUtils.preciseAdd(elec,service)));
        }
        if(stationListEntry.getDiscount()>0&&stationListEntry.getDiscount()<10){
            holder.cost.setTextColor(Color.parseColor("#004679"));
        }else{
            holder.cost.setTextColor(Color.parseColor("#333333"));
        }
        // The coordinates are turned into strings and captured by a new listener on every bind, so
        // a tap always uses this row's latest station.
        String lat =stationListEntry.getStationLat()+"";
        String lng =stationListEntry.getStationLng()+"";
        holder.navigation.setOnClickListener(new View.OnClickListener() {
             @Override
                 public void onClick(View v) {
                if ( navigateListener != null) {
                     navigateListener.onNavigate(lat, lng);
                 }
             }
         });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry from the tag set above; StationDetailEvent subscribers on the
                // default EventBus receive it with the message "detailChangeEvent".
                StationDetailEvent detailEvent = new StationDetailEvent();
                detailEvent.setValue((StationListEntry)v.getTag());
                detailEvent.setMessage("detailChangeEvent");
                EventBus.getDefault().post(detailEvent);
            }
        });

        // Only status "50" shows the row as available. Every other status greys the title, cost,
        // unit and distance, swaps in the unavailable navigation icon and shows the unavailable
        // label.
        if(!"50".equals(stationListEntry.getStationStatus())){
            holder.title.setTextColor(context.getResources().getColor(R.color.color_999999));
            holder.cost.setTextColor( context.getResources().getColor(R.color.color_999999));
            holder.unit.setTextColor( context.getResources().getColor(R.color.color_999999));
            holder.distance.setTextColor( context.getResources().getColor(R.color.color_999999));
            holder.navIcon.setBackgroundResource(R.drawable.ic_navigation_unavailable);
            holder.unavailable.setVisibility(View.VISIBLE);
            // Label text is set here only for statuses 1, 5 and 6.
            if("1".equals(stationListEntry.getStationStatus())){
                holder.unavailable.setText("电站建设中,不可用");
            }else if("5".equals(stationListEntry.getStationStatus())){
                holder.unavailable.setText("电站已关闭,不可用");
            }else if("6".equals(stationListEntry.getStationStatus())){
                holder.unavailable.setText("电站维护中,不可用");
            }

        }else{
            // Resets every colour, icon and visibility that the unavailable branch changes, which
            // recycled holders need.
            holder.title.setTextColor( context.getResources().getColor(R.color.color_333333));
            holder.cost.setTextColor( context.getResources().getColor(R.color.theme_color));
            holder.unit.setTextColor( context.getResources().getColor(R.color.color_666666));
            holder.distance.setTextColor( context.getResources().getColor(R.color.color_666666));
            holder.navIcon.setBackgroundResource(R.drawable.ic_navigation);
            holder.unavailable.setVisibility(View.GONE);

        }

    }

    public void addStations(List<StationListEntry> list) {
        // Appends to the shared list; the full-data notify rebinds all rows, not just the new
        // ones.
        stations.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, though addStations and clearStations still need a
        // non-null list.
        return stations == null ? 0 : stations.size();
    }

    /**
     * Holds the row's child views, looked up by id once per inflated row; unit is only recoloured
     * and never given text by this adapter.
     */
    public class StationViewHolder extends RecyclerView.ViewHolder {
        TextView       title;
        TextView       desc;
        TextView       cost;
        TextView       unit;
        TextView onSale;
        TextView originalPrice;
        TextView       distance;
        TextView       fast;
        TextView unavailable;
        TextView       slow;
        ImageView      navIcon;
        RelativeLayout navigation;

        public StationViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.tv_name);
            this.desc = itemView.findViewById(R.id.tv_des);
            this.cost = itemView.findViewById(R.id.tv_cost);
            this.onSale =itemView.findViewById(R.id.tv_on_sale);
            this.originalPrice =itemView.findViewById(R.id.tv_original_price);
            this.distance = itemView.findViewById(R.id.tv_distance);
            this.navigation = itemView.findViewById(R.id.rl_navigation);
            this.fast       =itemView.findViewById(R.id.tv_fast);
            this.slow       =itemView.findViewById(R.id.tv_slow);
            this.unit       =itemView.findViewById(R.id.tv_unit);
            this.navIcon       =itemView.findViewById(R.id.iv_navigation);
            this.unavailable =itemView.findViewById(R.id.tv_unavailable);

        }
    }
}
