/*
 * Loads the user's current charging orders from ChargeApi and reports them to a ChargingListView,
 * using the same page-0 versus later-page callback scheme as the other list loaders. The request
 * takes no page or size, so page only decides which view methods the callback calls.
 */
package com.sdk.charge.loader;

import android.text.TextUtils;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.callback2.ChargingListView;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargingListEntity;
import com.sdk.charge.utils.LoginCache;

import java.util.List;

import retrofit2.Call;

public class ChargingListLoader {
    /**
     * The field is package-private rather than private, so other classes in this package can read
     * or replace the view that the callbacks report to.
     */
    ChargingListView view;

    public ChargingListLoader(ChargingListView view) {
        this.view = view;
    }

    public void refresh(final BaseActivity2 activity) {
        load(activity, 0);
    }

    public void load(final BaseActivity2 base2, final int page) {
        base2.showLoading();
        ApiCallback<ApiResponse2<List<ChargingListEntity>>> callback = new ApiCallback<ApiResponse2<List<ChargingListEntity>>>(base2) {
            @Override
            public void onResponse(ApiResponse2<List<ChargingListEntity>> response) {
                super.onResponse(response);
                if (response.isError()) {
                    if (page == 0) {
                        view.onFailure();
                    } else {
                        view.onComplete();
                    }
                } else {
                    // A null or empty total gives 0; otherwise it must parse as an int, so "8"
                    // gives 8 and " 8" with a leading blank throws NumberFormatException.
                    int total = TextUtils.isEmpty(response.getTotal()) ? 0 : Integer.parseInt(response.getTotal());
                    if (page == 0) {
                        view.onRefreshSuccess(response.getData(), total);
                    } else {
                        view.onLoadMoreSuccess(response.getData(), total);
                    }

                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<ChargingListEntity>>> call, boolean isUnauth) {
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
                base2.hideLoading();
            }
        };
        String stoken = LoginCache.getLoginResult().getApp_stoken();
        ChargeApi api = ApiClient.create(ChargeApi.class);
        // Every page value sends this same request; getLoginResult() must be non-null for the
        // token, and "YCQC" is passed unchanged each time.
        api.queryChargingOrders(stoken, "YCQC").enqueue(callback);
    }
}
