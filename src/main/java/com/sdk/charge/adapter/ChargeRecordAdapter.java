/*
 * Binds charge-detail entries to RecyclerView rows showing order number, time, paid amount,
 * station name and energy, and reports taps on a row to an optional ItemClickListener. The list
 * passed to the constructor is the backing store itself: clear and addItems change it in place and
 * then call notifyDataSetChanged so every row rebinds. onCreateViewHolder inflates the row layout,
 * RecordViewHolder caches its text views, and onBindViewHolder casts the generic holder back to
 * RecordViewHolder to fill them.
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
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeDetailEntry;
import com.sdk.charge.utils.FormatUtils;
import com.sdk.charge.utils.MoneyFormat;
import com.sdk.charge.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargeRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ChargeDetailEntry> items = new ArrayList<>();
    private ItemClickListener listener;

    public ChargeRecordAdapter(Context context, List<ChargeDetailEntry> items) {
        this.context = context;
        this.items = items;
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends after the existing rows rather than replacing them; a full notifyDataSetChanged
     * follows because no inserted range is reported.
     */
    public void addItems(List<ChargeDetailEntry> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView numberText, timeText, moneyText, nameText, degreeText;

        public RecordViewHolder(View convertView) {
            super(convertView);
            numberText = convertView.findViewById(R.id.tv_record_num);
            timeText = convertView.findViewById(R.id.tv_record_time);
            moneyText = convertView.findViewById(R.id.tv_record_money);
            degreeText = convertView.findViewById(R.id.tv_record_degree);
            nameText = convertView.findViewById(R.id.tv_record_name);
            TextView subAccountView = convertView.findViewById(R.id.tv_sub_account);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ChargeDetailEntry entity = items.get(i);
        // Drops the first five and the last three characters of the creation time; a 19-character
        // value keeps characters 5 to 15. The value must be non-null and at least eight characters
        // long, or substring throws.
        String createdate = entity.getCreatedate().substring(5, entity.getCreatedate().length() - 3);
        String payment = entity.getPayment();//支付金额
        String money;
        // A blank or missing payment shows the no-data placeholder instead of an amount.
        if (NumberUtils.isNotBlank(payment)) {
            money = MoneyFormat.formatPrice(payment);
            // When the formatted text contains a hyphen only the part after the first one is
            // shown: "-12.50" splits into "" and "12.50", so the row reads 12.50元.
            String[] moneyStrings = money.split("-");
            if (moneyStrings.length > 1) {
                ((RecordViewHolder) holder).moneyText.setText(moneyStrings[1] + "元");
            } else {
                ((RecordViewHolder) holder).moneyText.setText(moneyStrings[0] + "元");
            }
        } else {
            ((RecordViewHolder) holder).moneyText.setText("暂无数据");
        }


        String ordernumber = entity.getOrdernumber();
        String orderNumberText = "交易单号-" + ordernumber;

        String electrickwh = entity.getChargekwh();
        String powerstationname = entity.getPowerstationname();

        if (NumberUtils.isNotBlank(powerstationname)) {
            ((RecordViewHolder) holder).nameText.setText(powerstationname);
        } else {
            ((RecordViewHolder) holder).nameText.setText("暂无数据");
        }

        // Energy is passed through FormatUtils.formatTwoDecimals and suffixed with 度; a blank
        // value shows the placeholder.
        if (NumberUtils.isNotBlank(electrickwh)) {
            ((RecordViewHolder) holder).degreeText.setText(FormatUtils.formatTwoDecimals(electrickwh) + "度");
        } else {
            ((RecordViewHolder) holder).degreeText.setText("暂无数据");
        }
        ((RecordViewHolder) holder).numberText.setText(orderNumberText);
        ((RecordViewHolder) holder).timeText.setText(createdate);

        ((RecordViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives taps with the entry captured for this row.
                if (listener != null) {
                    listener.onItemClick(entity);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row layout parameters from the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.itemlist_charge_record, parent, false);

        return new RecordViewHolder(view);
    }

    /**
     * Receives the entry bound to the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(ChargeDetailEntry entity);
    }

}
