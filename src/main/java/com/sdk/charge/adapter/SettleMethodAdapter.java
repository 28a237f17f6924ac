/*
 * Lists selectable settlement methods, each row showing the method's type name, its amount
 * prefixed with ￥, and a notice view whose visibility depends on that amount. Rows are recycled
 * through a holder kept in the view tag, and every bind sets all three views.
 */
package com.sdk.charge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.SettleMethodEntry;
import com.sdk.charge.utils.FormatUtils;

import java.util.List;

public class SettleMethodAdapter extends BaseAdapter {
    private List<SettleMethodEntry> settleMethods;
    private LayoutInflater inflater;
    
    public SettleMethodAdapter(Context context, List<SettleMethodEntry> settleMethods) {
        this.settleMethods = settleMethods;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public SettleMethodEntry getItem(int i) {
        return settleMethods.get(i);
    }
    
    
    @Override
    public int getCount() {
        return settleMethods.size();
    }
    
    @Override
    public long getItemId(int i) {
        return 0;
    }
    
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SettleMethodEntry settleMethod = settleMethods.get(i);
        SettleMethodViewHolder holder;
        
        if (convertView == null){
            convertView = inflater.inflate(R.layout.itemlist_popwindow_select,null);
            holder = new SettleMethodViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (SettleMethodViewHolder) convertView.getTag();
        }
        
        holder.typeView.setText(settleMethod.getVerifyTypeName());
        // The amount becomes a string by concatenation before it is formatted. For example, an
        // amount of 12.5 becomes "12.5", goes through FormatUtils.formatTwoDecimals, and is then
        // prefixed with ￥.
        holder.amountView.setText("￥"+FormatUtils.formatTwoDecimals(""+settleMethod.getAmount()));
        // Only an amount strictly greater than 5.0 hides the notice. For example, 5.0 shows it and
        // 5.01 hides it.
        holder.notEnoughView.setVisibility(settleMethod.getAmount()>5.0 ? View.GONE : View.VISIBLE);
        
        return convertView;
    }
    
    public void setFilter(String subjectId){}
    
    class SettleMethodViewHolder {
        TextView typeView;
        TextView amountView;
        TextView notEnoughView;
    
        public SettleMethodViewHolder(View view) {
            typeView = (TextView) view.findViewById(R.id.tvType);
            amountView = (TextView) view.findViewById(R.id.tvAmount);
            notEnoughView = (TextView) view.findViewById(R.id.tvNotEnough);
        }
    }
}
