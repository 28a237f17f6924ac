/*
 * Shows the user's transaction details in a list that supports pull-to-refresh and load-more.
 * TransactionDetailLoader fetches pages and reports back through the DetailView callbacks. A
 * refresh replaces the adapter's entries and a load-more appends to them. Pages hold ten entries,
 * and a shorter page ends loading more. An empty first result, or a failure while nothing is
 * loaded, swaps the list for the no-data layout.
 */
package com.sdk.charge.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sdk.charge.BaseActivity2;
import com.sdk.charge.R;
import com.sdk.charge.adapter.TransactionDetailAdapter;
import com.sdk.charge.loader.TransactionDetailLoader;
import com.sdk.charge.rpcinterface.response.huilianapi.TransactionDetailEntry;
import com.sdk.charge.callback2.DetailView;

import java.util.ArrayList;
import java.util.List;

public class DetailListActivity extends BaseActivity2 implements DetailView {
    private List<TransactionDetailEntry> transactions = new ArrayList<>();
    private TransactionDetailAdapter transactionAdapter;
    private XRecyclerView recyclerView;
    private LinearLayout noDataLayout;

    private TransactionDetailLoader presenter;

    /**
     * Must run before initView, which hands the adapter to the list and calls the loader.
     */
    private void initAdapter() {
        transactionAdapter = new TransactionDetailAdapter(this, transactions);
        presenter = new TransactionDetailLoader(this);
    }

    private void initView() {
        setTitle("明细");
        recyclerView = (XRecyclerView) findViewById(R.id.rv_detail);
        noDataLayout = (LinearLayout) findViewById(R.id.llayout_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(transactionAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.load(DetailListActivity.this);
            }

            @Override
            public void onLoadMore() {
                // The page index comes from the item count at ten per page: 20 items gives page 2.
                // A short last page, such as 25 items, rounds up to 3, so no page is requested
                // again.
                presenter.load(DetailListActivity.this, (transactionAdapter.getItemCount() + 9) / 10);
            }
        });
        // The first page is requested directly with index 0 when the screen opens.
        presenter.load(this, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_detail_list);
        initAdapter();
        initView();
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void onRefreshSuccess(List<TransactionDetailEntry> transactions, int pageIndex) {
        // A non-empty result replaces everything; an empty or null result hides the list and shows
        // the no-data view instead.
        if (transactions != null && transactions.size() > 0) {
            transactionAdapter.clearEntries();
            transactionAdapter.addEntries(transactions);
            recyclerView.refreshComplete();
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreSuccess(List<TransactionDetailEntry> transactions, int pageIndex) {
        transactionAdapter.addEntries(transactions);
        recyclerView.loadMoreComplete();
        // For example, a page of 7 entries marks the end, while exactly 10 leaves load-more on. A
        // total that is a multiple of ten therefore needs one more, empty, page to stop.
        if (transactions.size() < 10) {
            recyclerView.setNoMore(true);
        }
        noDataLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        recyclerView.refreshComplete();
        // Entries already shown are kept on failure; the no-data view appears only when the
        // adapter is empty.
        if (transactionAdapter.getItemCount() == 0) {
            transactionAdapter.clearEntries();
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete() {
        // Stops the load-more indicator.
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onRefreshStart() {

    }

}
