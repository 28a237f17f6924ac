/*
 * Generic callback delivering an int code with a typed payload.
 */
package com.sdk.charge.callback;

public interface SdkCallbackListener<T> {
    void callback(int code, T msg);
}
