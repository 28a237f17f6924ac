package com.sdk.charge.loader;

import android.text.TextUtils;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.model.ApiResponse2;
import com.sdk.charge.network.ApiClient;
import com.sdk.charge.network.callback.ApiCallback;
import com.sdk.charge.view.StationListView;
import com.sdk.charge.rpcinterface.response.huilianapi.StationListEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.utils.SingleToast;

import java.util.List;

import retrofit2.Call;

public class StationListRequest {

    private StationListView listener;

    public StationListRequest(StationListView listener) {
        this.listener = listener;
    }

    public void loadStations(BaseActivity2 activity, String baiduLng, String baiduLat, String stationName,
                             String socketType, String providerName, String applyServiceType, String accessStatus,
                             String businessState, String minFee, String maxFee) {
        loadStations(activity, 0, baiduLng,  baiduLat, stationName,
                socketType,  providerName,  applyServiceType,  accessStatus,
                businessState,  minFee,  maxFee);
    }

    public void loadStations(final BaseActivity2 activity, final int page, String baiduLng, String baiduLat, String stationName,
                             String socketType, String providerName, String applyServiceType, String accessStatus,
                             String businessState, String minFee, String maxFee) {

        activity.showLoading();

        ApiCallback<ApiResponse2<List<StationListEntry>>> callback = new ApiCallback<ApiResponse2<List<StationListEntry>>>(activity) {

            @Override
            public void onSuccess(ApiResponse2<List<StationListEntry>> t) {
                super.onSuccess(t);
                if(t.isSuccess()){
                    if (page == 0) listener.showEmptyList();
                    else listener.showNoMoreData();
                    SingleToast.show(t.getMessage());
                }else{
                    int count = TextUtils.isEmpty(t.getCount()) ? 0 : Integer.parseInt(t.getCount());
                    if (page == 0) listener.showStations(t.getData(), count);
                    else listener.appendStations(t.getData(), count);
                }
            }

            @Override
            public void onError(Call<ApiResponse2<List<StationListEntry>>> call, boolean exception) {
                super.onError(call, exception);
                if(exception){
                    if (page == 0) listener.showEmptyList();
                    else listener.showNoMoreData();

                    if(exception) listener.showNetworkError();
                }
                activity.hideLoading();
            }
        };

        Call<ApiResponse2<List<StationListEntry>>> result = null;

        result = ApiClient.create(ChargeApi.class).getStationList(baiduLng,  baiduLat, stationName, LoginCache.getLoginResult().getApp_stoken(),
                socketType,  providerName, applyServiceType, accessStatus,businessState,minFee,
                maxFee,String.valueOf(page * 10), String.valueOf(10), "YCQC");
        result.enqueue(callback);
    }
}
