/*
 * Loads paged transaction records from WalletApi for a DetailView, passing the fixed arguments
 * "CHARGE" and "1". load without a page asks for page 0. The paged load enqueues the request, and
 * its callback sends page 0 to refresh-success or failure and later pages to load-more success or
 * completion.
 */
package com.sdk.charge.loader;

import android.text.TextUtils;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.api.WalletApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.callback2.DetailView;
import com.sdk.charge.rpcinterface.response.huilianapi.TransactionDetailEntry;
import com.sdk.charge.utils.LoginCache;

import java.util.List;

import retrofit2.Call;

public class TransactionDetailLoader {

    private DetailView view;

    public TransactionDetailLoader(DetailView view) {
        this.view = view;
    }


    public void load(final BaseActivity2 activity) {
        load(activity, 0);
    }

    /**
     * 加载交易详情
     */
    public void load(final BaseActivity2 activity, final int page) {
        ApiCallback<ApiResponse2<List<TransactionDetailEntry>>> callback = new ApiCallback<ApiResponse2<List<TransactionDetailEntry>>>(activity) {
            @Override
            public void onResponse(ApiResponse2<List<TransactionDetailEntry>> response) {
                if (response.isError()) {
                    if (page == 0) {
                        view.onFailure();
                    } else {
                        view.onComplete();
                    }
                } else {
                    // The total falls back to 0 for null or empty and otherwise must parse as an
                    // int.
                    int total = TextUtils.isEmpty(response.getTotal()) ? 0 : Integer.parseInt(response.getTotal());
                    if (page == 0) {
                        view.onRefreshSuccess(response.getData(), total);
                    } else {
                        view.onLoadMoreSuccess(response.getData(), total);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<TransactionDetailEntry>>> call, boolean isUnauth) {
                super.onFailure(call, isUnauth);
                if (isUnauth) {
                    if (page == 0) {
                        view.onFailure();
                    } else {
                        view.onComplete();
                    }
                    if (isUnauth) {
                        view.onComplete();
                    }
                }
                // hideLoading runs on every failure path, whether isUnauth is true or false.
                activity.hideLoading();
            }
        };

        WalletApi api = ApiClient.create(WalletApi.class);
        // The offset is page times 10 and the size is 10, so page 1 starts at offset 10;
        // getLoginResult() must be non-null for the token.
        api.listTransactions(page * 10,
                10,
                LoginCache.getLoginResult().getApp_stoken(),
                "CHARGE",
                "1")
                .enqueue(callback);
    }
}
