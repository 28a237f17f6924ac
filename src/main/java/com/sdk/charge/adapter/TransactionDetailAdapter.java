/*
 * Renders balance transaction history in a RecyclerView, with each row showing a label for the
 * transaction type, a reference number, a trimmed creation time and a signed, coloured amount. The
 * constructor's list replaces the field's initial empty list and is used by reference.
 * clearEntries and addEntries therefore change the caller's list and then redraw every row, and
 * calling clearEntries before addEntries replaces the content instead of appending to it.
 */
package com.sdk.charge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.TransactionDetailEntry;
import com.sdk.charge.utils.MoneyFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额充值明细
 */
public class TransactionDetailAdapter extends RecyclerView.Adapter {
    private List<TransactionDetailEntry> entries = new ArrayList<>();
    private Context context;
    
    public TransactionDetailAdapter(Context context, List<TransactionDetailEntry> entries) {
        this.context = context;
        this.entries = entries;
    }
    
    public void clearEntries(){
        entries.clear();
        notifyDataSetChanged();
    }
    
    public void addEntries(List<TransactionDetailEntry> entries){
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return entries.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TransactionDetailEntry entry = entries.get(position);
        // A null element leaves the bound holder untouched, so the row keeps whatever the previous
        // binding put there.
        if (entry != null){
            TransactionViewHolder transactionHolder = (TransactionViewHolder) holder;
            // Drops the first five and last three characters of gmtCreate. For a 19-character
            // value this keeps indices 5 to 15, an 11-character middle. A value shorter than eight
            // characters makes substring throw.
            transactionHolder.dateView.setText(entry.getGmtCreate().substring(5, entry.getGmtCreate().length()-3));
            transactionHolder.valueView.setText(MoneyFormat.formatPrice(entry.getTransactionAmount()));
            transactionHolder.contentView.setText(entry.getTransfarNumber());
            // The direction decides the sign and colour: "IN" gets a plus sign and #004679, "OUT"
            // gets a minus sign, and any other value, including null, gets no sign. Both of the
            // latter cases use #333333, and every branch replaces the unsigned text set just
            // above.
            if ("IN".equals(entry.getTransfarDirect())){
                transactionHolder.valueView.setText("+"+MoneyFormat.formatPrice(entry.getTransactionAmount()));
                transactionHolder.valueView.setTextColor(Color.parseColor("#004679"));
            }else {
                if ("OUT".equals(entry.getTransfarDirect())){
                    transactionHolder.valueView.setText("-"+MoneyFormat.formatPrice(entry.getTransactionAmount()));
                }else {
                    transactionHolder.valueView.setText(MoneyFormat.formatPrice(entry.getTransactionAmount()));
                }
                transactionHolder.valueView.setTextColor(Color.parseColor("#333333"));
            }
                
            // Maps the userType code to a Chinese label. Each comparison puts the constant first,
            // so a null type falls through without an exception and, like any code not listed, is
            // shown as 充值.
            if ("CHARGE".equals(entry.getUserType())){//充值
                transactionHolder.nameView.setText("充值");
            }else if ("CHARGE_XT".equals(entry.getUserType())){//平台发放
                transactionHolder.nameView.setText("平台发放");
            }else if ("CHARGE_IN".equals(entry.getUserType())){//转入
                transactionHolder.nameView.setText("其他账户转入");
            }else if ("CHARGE_OUT".equals(entry.getUserType())){//转出
                transactionHolder.nameView.setText("转出给他人");
            }else if ("CHARGE_EVCS".equals(entry.getUserType())){//充电消费
                transactionHolder.nameView.setText("充电消费");
            }else if ("CHARGE_ALLOCATION_IN".equals(entry.getUserType())){
                transactionHolder.nameView.setText("企业电卡到账");
            }else if ("CHARGE_ALLOCATION_OUT".equals(entry.getUserType())){
                transactionHolder.nameView.setText("余额分配");
            }else if ("CHARGE_EVCS_COMPANY".equals(entry.getUserType())){
                transactionHolder.nameView.setText("企业电卡充电消费");
            }else if ("CHARGE_RUSH_COMPANY".equals(entry.getUserType())){
                transactionHolder.nameView.setText("企业电卡充电冲正");
            }else if ("INCENTIVE_MILE_IN".equals(entry.getUserType())){
                transactionHolder.nameView.setText("里程激励-激励金发放");
            }else if ("INCENTIVE_CARRIER_REBATE_IN".equals(entry.getUserType())){
                transactionHolder.nameView.setText("运营商返利-激励金发放");
            }else if ("INCENTIVE_RENTAL_OUT".equals(entry.getUserType())){
                transactionHolder.nameView.setText("租金账单抵扣");
            }else if ("EARLY_RETURN_INCENTIVE_XT".equals(entry.getUserType())){//提前退车激励金转入
                transactionHolder.nameView.setText("提前退车激励金转入");
            }else if ("CHANGE_BILL_INCENTIVE_XT".equals(entry.getUserType())){//套餐变更退激励金转入
                transactionHolder.nameView.setText("套餐变更退激励金转入");
            }else if ("BILL_INCENTIVE_REFUND_XT".equals(entry.getUserType())){//已还账激励金单退回
                transactionHolder.nameView.setText("已还账激励金单退回");
            }else if ("BILL_ADJUST_INCENTIVE_XT".equals(entry.getUserType())){//账单调整退激励金转入
                transactionHolder.nameView.setText("账单调整退激励金转入");
            }else {
                transactionHolder.nameView.setText("充值");
            }
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so its layout parameters
        // come from the RecyclerView, which adds the view itself.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.itemlist_charge_detail,parent,false);
        return new TransactionViewHolder(layoutView);
    }
    
    /**
     * Holds the four views that each bind fills in; rootView is the same view that RecyclerView
     * keeps in itemView.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameView;
        TextView contentView;
        TextView dateView;
        TextView valueView;
        
        public TransactionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
            dateView = itemView.findViewById(R.id.tv_date);
            valueView = itemView.findViewById(R.id.tv_value);
            RelativeLayout rlayout_memo = itemView.findViewById(R.id.rlayout_memo);
            TextView tv_memo_value = itemView.findViewById(R.id.tv_memo);
        }
    }
}
