/*
 * Loads paged charging-order records from ChargeApi and hands each result to a ChargeDetailView.
 * refresh is load for page 0. load shows the activity's loading indicator, builds an ApiCallback
 * and enqueues the request, so the result arrives later through that callback. The callback sorts
 * every outcome by page: page 0 goes to the view's refresh or failure methods, and any later page
 * goes to its load-more or completion methods.
 */
package com.sdk.charge.loader;

import android.text.TextUtils;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.callback2.ChargeDetailView;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargeDetailEntry;
import com.sdk.charge.utils.LoginCache;

import java.util.List;

import retrofit2.Call;

public class ChargeDetailLoader {

    private ChargeDetailView view;

    public ChargeDetailLoader(ChargeDetailView view) {
        this.view = view;
    }

    /**
     * Page 0 makes the callback report through onRefreshSuccess or onFailure instead of the
     * load-more path.
     */
    public void refresh(final BaseActivity2 activity) {
        load(activity, 0);
    }

    /**
     * 加载充电明细
     */
    public void load(final BaseActivity2 activity, final int page) {
        activity.showLoading();
        ApiCallback<ApiResponse2<List<ChargeDetailEntry>>> callback = new ApiCallback<ApiResponse2<List<ChargeDetailEntry>>>(activity) {
            @Override
            public void onResponse(ApiResponse2<List<ChargeDetailEntry>> response) {
                super.onResponse(response);
                if (response.isError()) {
                    if (page == 0) {
                        view.onFailure();
                    } else {
                        view.onComplete();
                    }
                } else {
                    // TextUtils.isEmpty treats null and "" alike, so a missing total becomes 0; a
                    // non-numeric total such as "12a" makes parseInt throw NumberFormatException.
                    int total = TextUtils.isEmpty(response.getTotal()) ? 0 : Integer.parseInt(response.getTotal());
                    if (page == 0) {
                        view.onRefreshSuccess(response.getData(), total);
                    } else {
                        view.onLoadMoreSuccess(response.getData(), total);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ChargeDetailEntry>>> call, boolean isUnauth) {
                super.onFailure(call, isUnauth);
                // ApiCallback passes true for every failed call (a network error or no usable reply),
                // so the error views and finishLoading run then.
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
                activity.hideLoading();
            }
        };
        ChargeApi api = ApiClient.create(ChargeApi.class);
        // The first argument is page times the page size of 10, so page 2 sends 20 and 10;
        // LoginCache.getLoginResult() must be non-null here or this line throws.
        api.listChargeOrders(page * 10,
                10,
                LoginCache.getLoginResult().getApp_stoken(),
                "\u5145\u7535",
                null,
                "YCQC")
                .enqueue(callback);
    }
}
