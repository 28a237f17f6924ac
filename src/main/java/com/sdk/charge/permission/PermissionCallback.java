/*
 * Receives a permission request's outcome: either granted or denied.
 */
package com.sdk.charge.permission;

/**
 * 权限请求回调
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
