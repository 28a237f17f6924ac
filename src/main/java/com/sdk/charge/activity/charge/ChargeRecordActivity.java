/*
 * Lists the user's charge records in a paged XRecyclerView and opens ChargeRecordDetailActivity
 * for a tapped record. ChargeDetailLoader acts as the presenter: the activity asks it for page 0
 * on start, for a refresh on pull-down, and for the next page on load-more. The loader reports
 * back through the ChargeDetailView callbacks implemented here. Those callbacks clear or extend
 * the adapter and switch between the list and the empty layout.
 */
package com.sdk.charge.activity.charge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.adapter.ChargeRecordAdapter;
import com.sdk.charge.loader.ChargeDetailLoader;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeDetailEntry;
import com.sdk.charge.callback2.ChargeDetailView;

import java.util.ArrayList;
import java.util.List;

public class ChargeRecordActivity extends BaseActivity2 implements ChargeDetailView {
    private XRecyclerView recyclerView;
    private LinearLayout emptyView;

    private ChargeRecordAdapter adapter;
    private ChargeDetailLoader presenter;
    /**
     * Passed to the adapter's constructor in initAdapter; after that, the adapter's clear and
     * addItems calls manage the contents.
     */
    private List<ChargeDetailEntry> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_record);

        // Order matters: initViews attaches the adapter and calls presenter.load, and both objects
        // are created in initAdapter.
        initAdapter();
        initViews();
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    private void initAdapter() {
        adapter = new ChargeRecordAdapter(this, records);

        presenter = new ChargeDetailLoader(this);
        adapter.setOnItemClickListener(new ChargeRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ChargeDetailEntry entry) {
                Intent intent = new Intent(ChargeRecordActivity.this, ChargeRecordDetailActivity.class);
                // Uses the "Chargeorder" key, which ChargeRecordDetailActivity reads to know which
                // order to query.
                intent.putExtra("Chargeorder", entry.getOrdernumber());
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        setTitle("充电记录");
        recyclerView = findViewById(R.id.rv_record);
        emptyView = findViewById(R.id.llayout_no_data);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);
        // Load-more derives a 0-based page index from the items already shown. With 20 items the
        // request is for page 2, and 25 items also give 25 / 10 = 2.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.refresh(ChargeRecordActivity.this);
            }

            @Override
            public void onLoadMore() {
                // 10 records per page
                presenter.load(ChargeRecordActivity.this, adapter.getItemCount() / 10);
            }
        });

        // The first page is requested with index 0, matching the division used by load-more.
        presenter.load(this, 0);
    }

    @Override
    public void onRefreshSuccess(List<ChargeDetailEntry> items, int totalPage) {
        // A non-empty refresh replaces all items and shows the list. A null or empty result hides
        // the list and shows the empty layout instead.
        if (items != null && items.size() > 0) {
            adapter.clear();
            adapter.addItems(items);
            recyclerView.refreshComplete();

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreSuccess(List<ChargeDetailEntry> items, int totalPage) {
        // Items is assumed to be non-null here, unlike in onRefreshSuccess.
        adapter.addItems(items);
        recyclerView.loadMoreComplete();
        // A page shorter than 10 items stops further load-more. A last page of exactly 10 still
        // allows one more request.
        if (items.size() < 10) {
            recyclerView.setNoMore(true);
        }
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // On failure, shown items are dropped and the empty layout takes the list's place.
        adapter.clear();
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onComplete() {
        // Ends the load-more indicator.
        recyclerView.loadMoreComplete();
    }
}
