/*
 * Shows payment channels as tappable rows in a RecyclerView and lets the cashier screen mark one
 * as chosen. Each bound row stores its adapter position as a tag on its image view, and a tap
 * reads that tag back and passes it to the activity's selectChannel, together with the activity's
 * channel LiveData and amount. The activity can then call this adapter's selectChannel, which
 * publishes the chosen item and builds a prompt text.
 */
package app.channel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.gpay.databinding.ImageViewBinding;
import app.pay.cashier.CashierActivity;
import app.pay.cashier.CashierActivityListener;
import data.model.Amount;
import data.model.PaymentInfo;

import com.lanrotor.gpaysdk.R;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter {
    /**
     * Must be set before the first view holder is created, because click handlers are attached
     * only when this is non-null at creation time.
     */
    public OnChannelClickListener listener;

    public interface OnChannelClickListener {

    }

    public List<PaymentInfo> items;

    public ChannelAdapter(List<PaymentInfo> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public ChannelViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_new_gpay_sdk, parent, false);
        final ChannelViewHolder holder = new ChannelViewHolder(view);
        if (null != listener) {
            // The lambda captures the holder, so a recycled view still reads the position tag from
            // its latest bind.
            view.setOnClickListener(v -> onItemClick(holder, v));
            view.setOnLongClickListener(v -> onItemLongClick(holder, v));
        }

        return holder;
    }

    private void onItemClick(ChannelViewHolder holder, View v) {
        int position = (int) holder.binding.imageView.getTag();
        // Assumes the listener is a CashierActivityListener; any other implementation throws
        // ClassCastException here.
        CashierActivity activity = ((CashierActivityListener) listener).activity;
        activity.selectChannel(1, position, activity.viewModel.channelData, activity.controller.mAmount);
    }

    private boolean onItemLongClick(ChannelViewHolder holder, View v) {
        int position = (int) holder.binding.imageView.getTag();
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        PaymentInfo payment = items.get(position);
        viewHolder.binding.setModel(payment);
        // This tag is what onItemClick and onItemLongClick unbox as an int, so it must be set on
        // every bind.
        viewHolder.binding.imageView.setTag(position);
    }

    // 返回打开支付通道的提示文案
    public String selectChannel(int position, MutableLiveData<PaymentInfo> channelData, Amount amount) {
        // 更新渠道选择状态
        items.get(position).checked = true;
        // The chosen item itself is published, so observers see the same object whose checked flag
        // was just set.
        channelData.setValue(items.get(position));
        // Rebinds every row, not just the chosen one, so the change in checked state is redrawn.
        notifyDataSetChanged();

        String channel = items.get(position).title;
        // Adds the suffix only when missing: a title "银行卡" gives "打开银行卡支付￥" followed by
        // amount.format(), while a title already ending in "支付" is used as is.
        if (!channel.endsWith("支付")) {
            channel = channel + "支付";
        }
        return "打开" + channel + "￥" + amount.format();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return null == items || items.isEmpty() ? 0 : items.size();
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ImageViewBinding binding;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            // Needs the item layout to be a data-binding layout that produces ImageViewBinding;
            // otherwise the binding and its imageView cannot be used.
            this.binding = DataBindingUtil.bind(itemView);
        }
    }
}
