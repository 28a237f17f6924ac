/*
 * Requests Android runtime permissions through a builder: from wraps an Activity, setPermissions
 * and setCallback configure the request, and request checks which permissions are missing. When
 * none are missing, or below API level M, onGranted runs at once; otherwise only the missing ones
 * are requested under a new request code and the callback is parked in a static map keyed by that
 * code. The host must forward its onRequestPermissionsResult to the static method here, which
 * removes the parked callback and reports granted only when every result is granted.
 */
package com.sdk.charge.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求，支持Activity和Fragment
 */
public class PermissionRequest2 {
    /**
     * Static so codes differ across all instances in the process; pre-increment makes the first
     * code 1.
     */
    private static int requestCodeCounter = 0;
    /**
     * Callbacks awaiting a system result, keyed by request code; an entry is removed only when its
     * result is handled.
     */
    private static SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();
    private Object target;
    private String[] permissions;
    private PermissionCallback callback;

    private PermissionRequest2(Object target) {
        this.target = target;
    }

    private static int nextRequestCode() {
        return ++requestCodeCounter;
    }

    /**
     * Returns null for anything other than an Activity, or for a Fragment whose getActivity gives
     * null.
     */
    private static Activity resolveActivity(Object target) {
        if (target == null) {
            return null;
        }
        if (target instanceof Activity) {
            return (Activity) target;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        return null;
    }

    /**
     * 请求对象
     * @param target Activity
     */
    public static PermissionRequest2 from(Activity target) {
        return new PermissionRequest2(target);
    }

    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * 在Activity/Fragment的onRequestPermissionsResult()方法中调用
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        // Codes not issued here, already handled, or stored with a null callback are ignored, so
        // the host can forward every result.
        if (callback == null) {
            return;
        }
        pendingCallbacks.remove(requestCode);
        // A single non-granted result reports onDenied; an empty results array (cancelled
        // request) also reports onDenied.
        if (results.length == 0) {
            callback.onDenied();
            return;
        }
        for (int result : results) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    private static void requestPermissions2(Object target, String[] permissions, int requestCode) {
        if (target instanceof Activity) {
            ((Activity) target).requestPermissions(permissions, requestCode);
        } else if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 设置回调
     * @param callback 请求结果回调
     */
    public PermissionRequest2 setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置权限
     * @param permissions 请求的权限
     */
    public PermissionRequest2 setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 请求权限
     */
    public void request() {
        // Below API 23 permissions are granted at install time, so success is reported without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        Activity activity = resolveActivity(target);
        // Without an activity the request ends silently and no callback runs.
        if (activity == null) {
            return;
        }
        List<String> deniedList = getDeniedPermissions(activity, permissions);
        if (deniedList.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
        } else {
            int requestCode = nextRequestCode();
            String[] deniedPermissions = deniedList.toArray(new String[deniedList.size()]);
            requestPermissions2(target, deniedPermissions, requestCode);
            // The system reports back asynchronously through onRequestPermissionsResult, which
            // finds the callback under this code.
            pendingCallbacks.put(requestCode, callback);
        }
    }
}
