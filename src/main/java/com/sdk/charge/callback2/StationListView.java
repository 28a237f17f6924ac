/*
 * Station-list callbacks like StationListListener, but with a retry hook in place of completion.
 */
package com.sdk.charge.callback2;

import com.sdk.charge.rpcinterface.response.huilianapi.StationListEntry;

import java.util.List;

public interface StationListView {
    void onRefreshStart();

    void onRefreshSuccess(List<StationListEntry> station, int totalPage);

    void onLoadMoreSuccess(List<StationListEntry> station, int totalPageCount);

    void onFailure();

    void onRetry();
}
