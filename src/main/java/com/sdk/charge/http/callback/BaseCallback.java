/*
 * Implements both Retrofit callbacks as empty methods, so a subclass overrides only the ones it
 * needs.
 */
package com.sdk.charge.http.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit回调基类，子类按需覆写
 */
public abstract class BaseCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}
