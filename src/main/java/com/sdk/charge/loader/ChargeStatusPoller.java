/*
 * Reads a charge order's status from ChargeApi in two ways. navigateByStatus asks once, stores the
 * status on the order and opens the matching screen, optionally finishing the calling activity.
 * startPolling runs a PollingTask on a new thread that asks repeatedly and passes each status
 * through a StatusHandler to a StatusListener on the thread that called startPolling. The handler
 * holds the listener only weakly, and the loop runs until the listener is gone or reports itself
 * inactive.
 */
package com.sdk.charge.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sdk.charge.activity.charge.ChargeFinishedActivity;
import com.sdk.charge.activity.charge.ChargeStartingActivity;
import com.sdk.charge.activity.charge.ChargingActivity;
import com.sdk.charge.api.ChargeApi;
import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.api.response.event.ListReloadEvent;
import com.sdk.charge.net.ApiClient;
import com.sdk.charge.net.callback.ApiCallback;
import com.sdk.charge.rpcinterface.response.huilianapi.ChargingListEntity;
import com.sdk.charge.rpcinterface.response.huilianapi.OrderStatusEntry;
import com.sdk.charge.utils.LoginCache;
import com.sdk.charge.widget.ConfirmDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class ChargeStatusPoller {

    /**
     * Sends one asynchronous status query for the order; only a reply that is not an error and
     * carries data can change screens, and finishActivity decides whether the callback's activity
     * is finished after a new screen starts.
     */
    public static void navigateByStatus(
            final Activity activity, final ChargingListEntity order,
            final boolean finishActivity
    ) {
        ChargeApi api2 = ApiClient.create(ChargeApi.class);
        String stoken = LoginCache.getLoginResult().getApp_stoken();
        Call<ApiResponse2<OrderStatusEntry>> statusCall = api2.queryOrderStatus(order.getOrdernumber(), stoken);
        statusCall.enqueue(new ApiCallback<ApiResponse2<OrderStatusEntry>>(activity) {
            @Override
            public void onResponse(ApiResponse2<OrderStatusEntry> response) {
                if (!response.isError() && response.getData() != null) {
                    String status = response.getData().getOrderstatus();
                    // The status is written to the order before the intents below are built, so
                    // the started screen receives the current status.
                    order.setStatus(status);
                    // This local shadows the activity parameter; each branch re-reads it through
                    // getActivity and stops when canContinue rejects it, so the finish call at the
                    // end acts on that value.
                    Activity activity;
                    if ("\u542f\u52a8\u4e2d".equals(status)) {
                        // 启动中的订单订单详情
                        activity = getActivity();
                        if (!canContinue(activity)) return;
                        activity.startActivity(ChargeStartingActivity.createIntent(activity, order));
                        if (!finishActivity) return;
                    } else if (
                            "\u5145\u7535\u4e2d".equals(status) ||
                                    "\u505c\u6b62\u4e2d".equals(status) ||
                                    "\u7ed3\u7b97\u4e2d".equals(status)
                            ) {
                        // 充电中和结算中的订单,查看充电状态
                        activity = getActivity();
                        if (!canContinue(activity)) return;
                        activity.startActivity(ChargingActivity.newIntent(activity, order));
                        if (!finishActivity) return;
                    } else if ("\u8ba2\u5355\u5931\u8d25".equals(status)) {
                        // 订单失败
                        activity = getActivity();
                        if (!canContinue(activity)) return;
                        // For this status no screen starts and the activity is not finished,
                        // whatever finishActivity says; the dialog has only a positive button, and
                        // clicking it posts a ListReloadEvent on the default EventBus.
                        new ConfirmDialog.Builder(activity)
                                .setHideNegative()
                                .setPositiveListener(new ConfirmDialog.PositiveListener() {
                                    @Override
                                    public void onClick(String content, ConfirmDialog dialog) {
                                        // 订单失败后重新刷新列表
                                        EventBus.getDefault().post(new ListReloadEvent());
                                    }
                                })
                                .buildAndShow();
                        return;
                    } else if ("\u652f\u4ed8\u6210\u529f".equals(status)) {
                        // 已完成订单
                        activity = getActivity();
                        if (!canContinue(activity)) return;
                        activity.startActivity(ChargeFinishedActivity.createIntent(activity, order.getOrdernumber()));
                        if (!finishActivity) return;
                    } else {
                        // 其他状态
                        return;
                    }
                    activity.finish();
                }
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, and
     * PollingTask builds this in the thread that calls startPolling, so that thread needs a Looper
     * and is where handleMessage runs.
     */
    static class StatusHandler extends Handler {

        /**
         * A weak reference lets the listener be garbage-collected while the polling thread still
         * runs; once get() returns null, both query methods return false and the loop in run ends.
         */
        private WeakReference<StatusListener> listenerRef;

        StatusHandler(StatusListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        public boolean isListenerActive() {
            if (listenerRef == null) {
                return false;
            }
            StatusListener statusListener = listenerRef.get();
            if (statusListener == null) {
                return false;
            }
            return statusListener.isActive();
        }

        public boolean isListenerPolling() {
            if (listenerRef == null) {
                return false;
            }
            StatusListener statusListener = listenerRef.get();
            if (statusListener == null) {
                return false;
            }
            return statusListener.isPolling();
        }

        @Override
        public void handleMessage(Message msg) {
            if (listenerRef == null) {
                return;
            }
            StatusListener statusListener = listenerRef.get();
            if (statusListener == null) {
                return;
            }
            if (statusListener.isActive()) {
                statusListener.onStatus((String) msg.obj);
            } else {
                statusListener.onInactive();
            }
        }
    }

    /**
     * isActive keeps the polling loop alive, isPolling true makes it skip requests, onStatus
     * receives each status string, and onInactive handles a message that arrives after the
     * listener went inactive.
     */
    public interface StatusListener {

        boolean isPolling();

        boolean isActive();

        void onStatus(String status);

        void onInactive();
    }

    /**
     * Each call starts its own thread and handler, so two calls for one order run two independent
     * loops against the same listener.
     */
    public static void startPolling(String order, StatusListener listener) {
        new Thread(new PollingTask(order, listener)).start();
    }

    private static class PollingTask implements Runnable {

        private StatusHandler handler;
        private String orderNumber;

        private boolean paused = false;

        PollingTask(String orderNumber, StatusListener listener) {
            handler = new StatusHandler(listener);
            this.orderNumber = orderNumber;
        }

        private void sendStatus(String status) {
            Message message = Message.obtain(); // better performance
            // handleMessage ignores what; obj carries the status string, which may be null if the
            // reply held none.
            message.what = 0;
            message.obj = status;
            handler.sendMessage(message);
        }

        @Override
        public void run() {
            ChargeApi api2 = ApiClient.create(ChargeApi.class);
            // The token is read once when the thread starts and reused for every request;
            // getLoginResult() must be non-null then or the thread ends with an exception.
            String stoken = LoginCache.getLoginResult().getApp_stoken();
            while (handler.isListenerActive()) {
                // While isPolling returns true, the pass skips both the request and the sleep and
                // goes straight back to the active check.
                if (handler.isListenerPolling()) {
                    if (!paused) {
                        paused = true;
                    }
                    continue;
                }
                paused = false;
                try {
                    Call<ApiResponse2<OrderStatusEntry>> statusCall = api2.queryOrderStatus(orderNumber, stoken);
                    // execute blocks this background thread until the reply arrives; a non-2xx
                    // reply, an empty body, an error body or null data sends nothing, and the loop
                    // waits and asks again.
                    Response<ApiResponse2<OrderStatusEntry>> response = statusCall.execute();
                    if (response.isSuccessful() && response.body() != null) {
                        ApiResponse2<OrderStatusEntry> body = response.body();
                        if (!body.isError()) {
                            OrderStatusEntry data = body.getData();
                            if (data != null) {
                                sendStatus(data.getOrderstatus());
                            }
                        }
                    }
                    try {
                        // Polls every 3 seconds; if the request throws an IOException it also
                        // waits 3 seconds before retrying.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, so interrupting the thread does not stop
                        // the loop.
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }
    }
}
