/*
 * Routes a Retrofit response to one of two hooks after the parent callback has handled it first. A
 * failed response goes to onFailure with the HTTP message, and a successful one goes to onSuccess
 * with its body. Subclasses implement onSuccess and may override onLoading for progress.
 */
package com.sdk.charge.utils;

import com.sdk.charge.http.callback.BaseCallback;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public abstract class DownloadCallback<T> extends BaseCallback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        super.onResponse(call, response);
        // A null response triggers neither hook.
        if (null != response) {
            // A failed response goes to onFailure; a successful one reaches onSuccess with its
            // body.
            if (!response.isSuccessful()) {
                onFailure(call, new Throwable(response.message()));
            } else {
                onSuccess(response.body());
            }
        }
    }

    public void onLoading(File file, long current, long total) {

    }

    public abstract void onSuccess(T data);

}
