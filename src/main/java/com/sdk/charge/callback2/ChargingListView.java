/*
 * Callback contract for a paged ChargingListEntity list: refresh start, first or appended page
 * with total page count, failure and completion.
 */
package com.sdk.charge.callback2;

import com.sdk.charge.rpcinterface.response.huilianapi.ChargingListEntity;

import java.util.List;

public interface ChargingListView {
    void onRefreshStart();

    void onRefreshSuccess(List<ChargingListEntity> transactionDetailEntries, int totalPage);

    void onLoadMoreSuccess(List<ChargingListEntity> transactionDetailEntries, int totalPageCount);

    void onFailure();

    void onComplete();


}
