/*
 * Callback contract for a paged ChargeDetailEntry list: refresh start, first or appended page with
 * total page count, failure and completion.
 */
package com.sdk.charge.callback2;

import com.sdk.charge.rpcinterface.response.huilianapi.ChargeDetailEntry;

import java.util.List;

public interface ChargeDetailView {
    void onRefreshStart();

    void onRefreshSuccess(List<ChargeDetailEntry> transactionDetailEntries, int totalPage);

    void onLoadMoreSuccess(List<ChargeDetailEntry> transactionDetailEntries, int totalPageCount);

    void onFailure();

    void onComplete();


}
