/*
 * Sends a paged request for charging stations in a city around a coordinate, with sort, keyword,
 * socket, fee and other filters, and reports the outcome to a StationListListener. Page 0 acts as
 * a refresh: failures go to onFailure and data to onRefreshSuccess, while later pages get
 * onComplete or onLoadMoreSuccess. The count field of the response, not the list size, decides
 * whether any results exist. The request runs asynchronously, so loadStations returns before any
 * listener call.
 */
package com.sdk.charge.loader;

import android.text.TextUtils;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.callback2.StationListListener;
import com.sdk.charge.rpcinterface.response.huilianapi.StationListEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.SingleToast;

import java.util.List;

import retrofit2.Call;

public class NearbyStationRequest {

    /**
     * Receives every outcome of loadStations; it must not be null, because each callback path
     * calls it without a check.
     */
    StationListListener listener;

    public NearbyStationRequest(StationListListener listener) {
        this.listener = listener;
    }

    public void loadStations(final BaseActivity2 activity, final int page, boolean refresh, String cityCode,
                             String lon, String lat,
                             final String sort, String keyword, String socketType, String parkingMinFee, String parkingMaxFee,
                             String serviceMinFee, String serviceMaxFee, String gasolineNum) {

        ApiCallback<ApiResponse2<List<StationListEntry>>> callback = new ApiCallback<ApiResponse2<List<StationListEntry>>>(activity) {

            @Override
            public void onSuccess(ApiResponse2<List<StationListEntry>> t) {
                // Runs the base ApiCallback handling before the listener is notified.
                super.onSuccess(t);
                if(t.isFailed()){
                    if (page == 0) listener.onFailure();
                    else listener.onComplete();
                    SingleToast.show(t.getMessage());
                }else{
                    // A null or empty count string counts as 0; a non-numeric string makes
                    // Integer.parseInt throw NumberFormatException.
                    int count = TextUtils.isEmpty(t.getCount()) ? 0 : Integer.parseInt(t.getCount());

                    // A count of 0 means no results: for example, page 0 reports onFailure, while
                    // page 3 reports onComplete to end the list.
                    if (count <= 0) {
                        if (page == 0)  listener.onFailure();
                        else  listener.onComplete();
                    } else {
                        if (page == 0) listener.onRefreshSuccess(t.getData(), count);
                        else listener.onLoadMoreSuccess(t.getData(), count);
                    }
                }
            }

            @Override
            public void onError(Call<ApiResponse2<List<StationListEntry>>> call, boolean exception) {
                super.onError(call, exception);
                // Only exception errors reach the listener; other errors stop after the base
                // handling.
                if(exception){
                    if (page == 0) listener.onFailure();
                    else  listener.onComplete();

                    if(exception) listener.onComplete();
                }
            }
        };

        Call<ApiResponse2<List<StationListEntry>>> result = null;

        // The page is zero-based with a fixed size of 10, so page 2 sends offset "20" and pageSize
        // "10".
        String offset = String.valueOf(page * 10);
        String pageSize = String.valueOf(10);

        String stype = null;
        // The three sort labels map to DISTANCE, PRICE and TOTAL_PRICE; any other label, or null,
        // leaves stype null.
        if ("离我最近".equals(sort))
            stype = "DISTANCE";
        else if ("价格最低".equals(sort))
            stype = "PRICE";
        else if ("智能推荐".equals(sort))
            stype = "TOTAL_PRICE";

        // LoginCache.getLoginResult() must return a login result here, because its app token is
        // sent with every query.
        result = ApiClient.create(ChargeApi.class).queryCityStation(LoginCache.getLoginResult().getApp_stoken(),cityCode, lon, lat, offset, pageSize, stype, keyword, socketType,parkingMinFee,parkingMaxFee,
                serviceMinFee, serviceMaxFee, gasolineNum, "YCQC");

        result.enqueue(callback);
    }
}
