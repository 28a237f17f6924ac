/*
 * Callback contract for a paged TransactionDetailEntry list: refresh start, first or appended page
 * with total page count, failure and completion.
 */
package com.sdk.charge.callback2;

import com.sdk.charge.rpcinterface.response.huilianapi.TransactionDetailEntry;

import java.util.List;

public interface DetailView {
    void onRefreshStart();

    void onRefreshSuccess(List<TransactionDetailEntry> transactionDetailEntries, int totalPage);

    void onLoadMoreSuccess(List<TransactionDetailEntry> transactionDetailEntries, int totalPageCount);

    void onFailure();

    void onComplete();


}
