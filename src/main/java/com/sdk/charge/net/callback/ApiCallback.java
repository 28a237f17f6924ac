/*
 * Adapts a Retrofit callback to a set of empty hooks that subclasses override, and drops results
 * once the activity is gone. onResponse treats a null body, or a body whose key equals
 * TOKEN_INVALID, as failure; in the token case ChargeSDK is told first. Every path that passes the
 * activity check ends in finish. finish calls all five finishing hooks in a fixed order with the
 * same failed flag.
 */
package com.sdk.charge.net.callback;

import android.app.Activity;

import com.sdk.charge.api.response.ApiResponse2;
import com.sdk.charge.external.ChargeSDK;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接口回调：页面已关闭时不再回调。成功时调用 onResult/onResponse/onSuccess(body)，
 * 结束时（成功或失败）调用 onFailure/onComplete/onFinish/onFinished/onError(call, 是否失败)，子类覆写其中之一即可。
 * 网关不再认可令牌（TOKEN_INVALID）时交给 ChargeSDK.onTokenInvalid 重新授权。
 */
public class ApiCallback<T> implements Callback<T> {

    static final String TOKEN_INVALID = "W40004";

    /**
     * A weak reference, so a pending call does not keep a closed activity in memory.
     */
    private final WeakReference<Activity> activityRef;

    public ApiCallback(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public boolean canContinue(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // When the activity was collected, is finishing or is destroyed, neither success nor
        // finishing hooks run.
        if (!canContinue(getActivity())) return;
        T body = response.body();
        if (body instanceof ApiResponse2 && TOKEN_INVALID.equals(((ApiResponse2<?>) body).getKey())) {
            ChargeSDK.getInstance().onTokenInvalid(getActivity());
            body = null;
        }
        // The three success hooks run in order with the same body, before any finishing hook.
        if (body != null) {
            onResult(body);
            onResponse(body);
            onSuccess(body);
        }
        finish(call, body == null);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network errors and other failures report failed as true; the Throwable is not passed on.
        if (canContinue(getActivity())) finish(call, true);
    }

    private void finish(Call<T> call, boolean failed) {
        onFailure(call, failed);
        onComplete(call, failed);
        onFinish(call, failed);
        onFinished(call, failed);
        onError(call, failed);
    }

    public void onResult(T response) {
    }

    public void onResponse(T response) {
    }

    public void onSuccess(T response) {
    }

    public void onFailure(Call<T> call, boolean failed) {
    }

    public void onComplete(Call<T> call, boolean failed) {
    }

    public void onFinish(Call<T> call, boolean failed) {
    }

    public void onFinished(Call<T> call, boolean failed) {
    }

    public void onError(Call<T> call, boolean failed) {
    }
}
