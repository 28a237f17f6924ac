/*
 * Lists the user's charging orders in a pull-to-refresh list, and a tap hands the order to
 * ChargeStatusPoller.navigateByStatus to open the matching screen. ChargingListLoader fetches the
 * data and reports back through the ChargingListView callbacks, which switch between the list and
 * the empty view. A ListReloadEvent on the event bus starts the same refresh as pulling down; the
 * subscription lasts from onCreate to onDestroy.
 */
package com.sdk.charge.activity.charge;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.adapter.ChargingListAdapter;
import com.sdk.charge.api.response.event.ListReloadEvent;
import com.sdk.charge.callback2.ChargingListView;
import com.sdk.charge.loader.ChargeStatusPoller;
import com.sdk.charge.loader.ChargingListLoader;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargingListEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充电订单
 */

public class ChargingListActivity extends BaseActivity2 implements ChargingListView {
    /**
     * Passed to the adapter when it is built.
     */
    private List<ChargingListEntity> entities = new ArrayList<>();
    private ChargingListLoader presenter;
    private ChargingListAdapter adapter;
    private XRecyclerView listView;
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charging_list_layout);
        initViews();
        // Registration comes after initViews, so the first load has already been requested before
        // any reload event can arrive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setTitle("充电订单");
        presenter = new ChargingListLoader(this);
        adapter = new ChargingListAdapter(this, entities);
        adapter.setOnItemClickListener(new ChargingListAdapter.ChargingItemClickListener() {
            @Override
            public void onItemClick(ChargingListEntity entity) {
                ChargeStatusPoller.navigateByStatus(ChargingListActivity.this, entity, false);
            }
        });
        listView = (XRecyclerView) findViewById(R.id.slv_charging_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        emptyView = (LinearLayout) findViewById(R.id.rl_no_location);

        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(ChargingListActivity.this);
            }

            @Override
            public void onLoadMore() {
            }
        });
        presenter.load(this, 0);
    }

    @Override
    public void onComplete() {
        listView.loadMoreComplete();
    }

    @Override
    public void onRefreshSuccess(List<ChargingListEntity> chargingResults, int total) {
        listView.refreshComplete();
        // A non-empty result replaces the list. Fewer than 10 items turns off further loading, so
        // 7 results set no-more while 10 leave it on. A null or empty result shows the empty view
        // instead.
        if (chargingResults != null && chargingResults.size() > 0) {
            adapter.clear();
            adapter.addItems(chargingResults);
            listView.loadMoreComplete();
            if (chargingResults.size() < 10) {
                listView.setNoMore(true);
            }
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreSuccess(List<ChargingListEntity> chargingResults, int total) {
        // chargingResults is used with no null check here, unlike in refresh, and new items are
        // appended instead of replacing the list.
        listView.loadMoreComplete();
        adapter.addItems(chargingResults);
        listView.loadMoreComplete();
        if (chargingResults.size() < 10) {
            listView.setNoMore(true);
        }
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // A failure clears the adapter and shows the empty view, whatever was listed before.
        listView.refreshComplete();
        adapter.clear();
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshStart() {
    }

    /**
     * Delivered on the main thread, so the refresh starts from the UI thread wherever the event
     * was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadList(ListReloadEvent event) {
        presenter.refresh(this);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }
}
