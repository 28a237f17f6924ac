/*
 * Pulls paged user messages through WalletApi into a MessageView and marks single messages read.
 * load without a page asks for page 0. The paged load enqueues the request without touching any
 * loading indicator, and its callback routes page 0 to refresh-success or failure and later pages
 * to load-more success or onRefreshStart. markRead sends a read mark; after an accepted reply it
 * sets the entry's flag in memory and redraws the adapter.
 */
package com.sdk.charge.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.charge.adapter.MessageAdapter;
import com.sdk.charge.api.WalletApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.callback2.MessageView;
import com.sdk.charge.rpcinterface.response.huilianapi.MessageEntry;
import com.sdk.charge.utils.LoginCache;

import java.util.List;

import retrofit2.Call;

public class MessageLoader {

    private MessageView view;

    public MessageLoader(MessageView view) {
        this.view = view;
    }


    /**
     * Page 0, so a failure goes to onFailure and a success goes to onRefreshSuccess.
     */
    public void load(Activity activity) {
        load(activity, 0);
    }

    public void load(Activity activity, final int page) {
        ApiCallback<ApiResponse2<List<MessageEntry>>> callback = new ApiCallback<ApiResponse2<List<MessageEntry>>>(activity) {
            @Override
            public void onResponse(ApiResponse2<List<MessageEntry>> response) {
                super.onResponse(response);
                if (response.isError()) {
                    if (page == 0) {
                        view.onFailure();
                    } else {
                        view.onRefreshStart();
                    }
                } else {
                    // The total falls back to 0 when null or empty; otherwise it must be a plain
                    // integer string.
                    int total = TextUtils.isEmpty(response.getTotal()) ? 0 : Integer.parseInt(response.getTotal());
                    if (page == 0) {
                        view.onRefreshSuccess(response.getData(), total);
                    } else {
                        view.onLoadMoreSuccess(response.getData(), total);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<List<MessageEntry>>> call, boolean isUnauth) {
                super.onFailure(call, isUnauth);
                // ApiCallback passes true for every failed call (a network error or no usable reply),
                // and the view then gets the same error state as an error reply.
                if (isUnauth) {
                    if (page == 0) {
                        view.onFailure();
                    } else {
                        view.onRefreshStart();
                    }
                }
            }
        };
        WalletApi api = ApiClient.create(WalletApi.class);
        // With no cached login response the message id is sent as null, but getLoginResult() must
        // still be non-null for the token.
        String messageId = LoginCache.getLoginResponse() == null ? null: LoginCache.getLoginResponse().getUserMessageId();
        api.pullMessages(
                LoginCache.getLoginResult().getApp_stoken(),
                "huilian", messageId, "bizMessage", page * 10 + "",
                10 + "")
                .enqueue(callback);
    }

    public void markRead(final Activity activity, final MessageAdapter adapter, final MessageEntry message, String messageId) {
        ApiCallback<ApiResponse2<String>> callback = new ApiCallback<ApiResponse2<String>>(activity) {
            @Override
            public void onResponse(ApiResponse2<String> response) {
                super.onResponse(response);
                if (!response.isError() && "success".equals(response.getMessage())) {  // hard code
                    // The flag is set on the MessageEntry passed in, and the whole adapter is
                    // redrawn rather than one row.
                    message.setHasRead("1");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<String>> call, boolean isUnauth) {
                super.onFailure(call, isUnauth);
            }
        };
        WalletApi api = ApiClient.create(WalletApi.class);
        String stoken = LoginCache.getLoginResult().getApp_stoken();
        String userMessageId = LoginCache.getLoginResponse() == null ? null: LoginCache.getLoginResponse().getUserMessageId();
        // messageId names the message being marked, while userMessageId comes from the cached
        // login response and can be null.
        api.markMessagesRead(stoken, "huilian", userMessageId, messageId).enqueue(callback);
    }
}
