/*
 * Loads pages of the station list around a Baidu coordinate, filtered by name, socket, provider,
 * service, access, business state and fee range, and reports results to a StationListView.
 * refreshStations is loadStations fixed at page 0. Page 0 outcomes go to onFailure or
 * onRefreshSuccess, and later pages go to onRetry or onLoadMoreSuccess. Unlike the nearby request,
 * a successful response is passed on even when its count is zero. The activity's loading indicator
 * is shown before each request.
 */
package com.sdk.charge.loader;

import android.text.TextUtils;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.callback2.StationListView;
import com.sdk.charge.rpcinterface.response.huilianapi.StationListEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.SingleToast;

import java.util.List;

import retrofit2.Call;

public class StationListRequest {

    /**
     * Target for every result; it is never null-checked, so it must be set before any response
     * arrives.
     */
    private StationListView listener;

    public StationListRequest(StationListView listener) {
        this.listener = listener;
    }

    /**
     * Restarts the list from the first page with the same filters, for example after a filter
     * change.
     */
    public void refreshStations(BaseActivity2 activity, String baiduLng, String baiduLat, String stationName,
                             String socketType, String providerName, String applyServiceType, String accessStatus,
                             String businessState, String minFee, String maxFee) {
        loadStations(activity, 0, baiduLng,  baiduLat, stationName,
                socketType,  providerName,  applyServiceType,  accessStatus,
                businessState,  minFee,  maxFee);
    }

    public void loadStations(final BaseActivity2 activity, final int page, String baiduLng, String baiduLat, String stationName,
                             String socketType, String providerName, String applyServiceType, String accessStatus,
                             String businessState, String minFee, String maxFee) {

        // Shown before the call is queued, so it is visible for the whole network round trip.
        activity.showLoading();

        ApiCallback<ApiResponse2<List<StationListEntry>>> callback = new ApiCallback<ApiResponse2<List<StationListEntry>>>(activity) {

            @Override
            public void onSuccess(ApiResponse2<List<StationListEntry>> t) {
                super.onSuccess(t);
                if(t.isFailed()){
                    // A failed first page reports onFailure, and a failed later page asks for
                    // onRetry so the loaded items stay.
                    if (page == 0) listener.onFailure();
                    else listener.onRetry();
                    SingleToast.show(t.getMessage());
                }else{
                    // A null or empty count becomes 0, and a non-numeric value throws from
                    // Integer.parseInt.
                    int count = TextUtils.isEmpty(t.getCount()) ? 0 : Integer.parseInt(t.getCount());
                    // The count goes to the listener as is, so a count of 0 still arrives as a
                    // refresh or load-more success.
                    if (page == 0) listener.onRefreshSuccess(t.getData(), count);
                    else listener.onLoadMoreSuccess(t.getData(), count);
                }
            }

            @Override
            public void onError(Call<ApiResponse2<List<StationListEntry>>> call, boolean exception) {
                super.onError(call, exception);
                if(exception){
                    if (page == 0) listener.onFailure();
                    else listener.onRetry();

                    if(exception) listener.onRetry();
                }
                // Hides the indicator after any error, whether or not it was an exception.
                activity.hideLoading();
            }
        };

        Call<ApiResponse2<List<StationListEntry>>> result = null;

        // The offset is page times 10 with a fixed page size of 10: page 1 sends offset "10", size
        // "10". A cached login result must exist for its token.
        result = ApiClient.create(ChargeApi.class).getStationList(baiduLng,  baiduLat, stationName, LoginCache.getLoginResult().getApp_stoken(),
                socketType,  providerName, applyServiceType, accessStatus,businessState,minFee,
                maxFee,String.valueOf(page * 10), String.valueOf(10), "YCQC");
        result.enqueue(callback);
    }
}
