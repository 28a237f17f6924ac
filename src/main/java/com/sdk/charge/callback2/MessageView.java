/*
 * Paged-list callbacks for MessageEntry items: refresh start, first or appended page with page
 * total, and failure, with no completion hook.
 */
package com.sdk.charge.callback2;

import com.sdk.charge.rpcinterface.response.huilianapi.MessageEntry;

import java.util.List;

public interface MessageView {
    void onRefreshStart();

    void onRefreshSuccess(List<MessageEntry> messageEntries, int totalPage);

    void onLoadMoreSuccess(List<MessageEntry> messageEntries, int totalPageCount);

    void onFailure();
}
