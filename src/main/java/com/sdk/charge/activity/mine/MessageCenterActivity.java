/*
 * Lists the user's messages in a list that supports pull-to-refresh and load-more, and marks a
 * message read when it is tapped. MessageLoader fetches pages of ten and reports through the
 * MessageView callbacks. A refresh replaces the adapter's messages and a load-more appends to
 * them. On a tap, the loader receives the adapter together with the tapped entry and its guid as a
 * string.
 */
package com.sdk.charge.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.adapter.MessageAdapter;
import com.sdk.charge.loader.MessageLoader;
import com.sdk.charge.rpcinterface.response.huilianapi.MessageEntry;
import com.sdk.charge.callback2.MessageView;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity2 implements MessageView {
    public static void launch(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    private List<MessageEntry> messages = new ArrayList<>();
    private MessageAdapter messageAdapter;
    private XRecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private MessageLoader presenter;

    /**
     * Must run before initView, which hands this adapter to the list and uses the loader.
     */
    private void initAdapter() {
        messageAdapter = new MessageAdapter(this, messages);
        presenter = new MessageLoader(this);

        messageAdapter.setOnMessageClickListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(MessageEntry entry) {
                // The guid is turned into a string by joining it with an empty string before it is
                // passed on.
                presenter.markRead(MessageCenterActivity.this, messageAdapter, entry, entry.getGuid() + "");
            }
        });
    }

    private void initView() {
        setTitle("消息中心");
        recyclerView = (XRecyclerView) findViewById(R.id.rv_message);
        noDataLayout = (LinearLayout) findViewById(R.id.llayout_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.load(MessageCenterActivity.this);
            }

            @Override
            public void onLoadMore() {
                // The page index is the item count divided by ten with integer division, so 20
                // items gives page 2.
                presenter.load(MessageCenterActivity.this, messageAdapter.getItemCount() / 10);
            }
        });
        presenter.load(this, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initAdapter();
        initView();
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }


    @Override
    public void onRefreshStart() {
        // When a refresh starts, any pending load-more indicator is ended first.
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onRefreshSuccess(List<MessageEntry> messages, int pageIndex) {
        if (messages != null && messages.size() > 0) {
            messageAdapter.clearMessages();
            messageAdapter.addMessages(messages);
            recyclerView.refreshComplete();
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreSuccess(List<MessageEntry> messages, int pageIndex) {
        messageAdapter.addMessages(messages);
        recyclerView.loadMoreComplete();
        // A page shorter than ten, including an empty one, tells the list there is nothing more to
        // load.
        if (messages.size() < 10) {
            recyclerView.setNoMore(true);
        }
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // Any failure drops every loaded message and shows the no-data view, even when earlier
        // pages were loaded.
        messageAdapter.clearMessages();
        recyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }
}
