/*
 * Displays message-center entries in a RecyclerView, one row per MessageEntry showing its time,
 * title, content and an unread dot. The list passed to the constructor is kept by reference, so
 * clearMessages and addMessages change that same list and then refresh every row. Binding picks
 * the read or unread style for each entry and attaches a click handler that forwards the entry to
 * the listener set through setOnMessageClickListener.
 */
package com.sdk.charge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.charge.R;
import com.sdk.charge.rpcinterface.response.huilianapi.MessageEntry;
import com.sdk.charge.utils.FormatUtils;

import java.util.List;

/**
 * 消息中心
 */
public class MessageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MessageEntry> messages;
    private OnMessageClickListener listener;
    
    /**
     * Callback that receives the entry behind a tapped row.
     */
    public interface OnMessageClickListener {
        void onMessageClick(MessageEntry messageEntry);
    }
    
    public MessageAdapter(Context context, List<MessageEntry> messages) {
        this.context = context;
        this.messages = messages;
    }
    
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }
    
    /**
     * Hides the dot and shows the title, time and content in the same grey; the cast throws if it
     * is given a holder this adapter did not create.
     */
    public void setReadStyle(RecyclerView.ViewHolder viewHolder) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        holder.dotView.setVisibility(View.GONE);
        holder.contentView.setTextColor(Color.parseColor("#999999"));
        holder.titleView.setTextColor(Color.parseColor("#999999"));
        holder.timeView.setTextColor(Color.parseColor("#999999"));
    }
    
    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }
    
    public void addMessages(List<MessageEntry> messages){
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }
    
    /**
     * Shows the dot, uses a darker colour for the title and content, and a slightly lighter one
     * for the time.
     */
    public void setUnreadStyle(RecyclerView.ViewHolder viewHolder) {
        MessageViewHolder holder = (MessageViewHolder) viewHolder;
        holder.dotView.setVisibility(View.VISIBLE);
        holder.contentView.setTextColor(Color.parseColor("#333333"));
        holder.titleView.setTextColor(Color.parseColor("#333333"));
        holder.timeView.setTextColor(Color.parseColor("#666666"));
    }
    
    @Override
    public int getItemCount() {
        return messages.size();
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageEntry entry = messages.get(position);
        String dateTime = entry.getContent().getDateTime();
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        viewHolder.timeView.setText(FormatUtils.truncateDate(dateTime));
        viewHolder.titleView.setText(entry.getContent().getNotifyTitle());
        viewHolder.contentView.setText(entry.getContent().getNotifyContent());
        
        // Only the exact string "1" counts as read, and null or any other value gets the unread
        // style. One of the two styles runs on each bind, and each resets all four views, so a
        // recycled holder never keeps the previous row's look.
        if (entry.getHasRead() != null && entry.getHasRead().equals("1")) {
            setReadStyle(holder);
        } else {
            setUnreadStyle(holder);
        }
        
        // The entry is captured when the row is bound, but the listener field is read at click
        // time, so a listener set after binding still receives clicks and a null listener makes
        // taps do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onMessageClick(entry);
                }
            }
        });
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.itemlist_message_center,null,false);
        return new MessageViewHolder(layoutView);
    }
    
    public class MessageViewHolder extends RecyclerView.ViewHolder{
        View itemView;
        TextView titleView;
        TextView timeView;
        TextView contentView;
        TextView dotView;
        
        public MessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_message_title);
            timeView = itemView.findViewById(R.id.tv_message_time);
            contentView = itemView.findViewById(R.id.tv_message_content);
            dotView = itemView.findViewById(R.id.tv_dot);
        }
    }
}
