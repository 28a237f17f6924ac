/*
 * Requests one runtime permission at a time. If the permission is already granted, onGranted runs
 * at once; otherwise a non-cancelable dialog explains why it is needed. Confirming stores the
 * callback in a static field and starts PermissionCheckActivity with the permission list, while
 * cancelling reports the permission to onDenied. Only one callback is held, so a later request
 * replaces an earlier pending one.
 */
package com.sdk.charge.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.sdk.charge.activity.mine.PermissionCheckActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求权限工具类
 */

public class PermissionHelper {
    /**
     * Shared by every request and read back through getCallback. It is overwritten each time
     * setCallback runs.
     */
    private static PermissionCallback callback;

    public static PermissionCallback getCallback() {
        return callback;
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param rationale 权限结果回调
     * @param permission
     */
    public static void requestPermission(Activity activity, PermissionCallback rationale, String permission) {
        // notify is always true here and exactly one permission is passed, so the private method
        // takes its dialog branch.
        requestPermissions(activity, rationale, true, permission);
    }


    private static void requestPermissions(Activity activity, PermissionCallback rationale, boolean notify, String... permissions) {
        if (activity != null && permissions != null) {
            //是否需要显示解释信息
            if (notify && permissions.length == 1) {
                if (ActivityCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(activity,rationale,permissions[0]);
                } else {
                    if (rationale != null) {
                        rationale.onGranted();
                    }
                }
            } else {
                ArrayList<String> requestPermissionList = new ArrayList<>();
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissionList.add(permission);
                    }
                }
                if (!requestPermissionList.isEmpty()) {
                    setCallback(rationale);
                    Intent intent = new Intent(activity, PermissionCheckActivity.class);
                    intent.putExtra("showDialog", true);
                    intent.putExtra("permissionList", requestPermissionList);
                    activity.startActivity(intent);
                } else {
                    if (rationale != null) {
                        rationale.onGranted();
                    }
                }
            }
        }
    }

    public static void setCallback(PermissionCallback callback) {
        PermissionHelper.callback = callback;
    }

    private static void showPermissionDialog(final Activity activity, final PermissionCallback permissionCallback, final String permission) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("权限申请");
        // Looks up the explanation by permission name; a permission absent from PermissionMessages
        // gives a null message.
        String message = PermissionMessages.messages.get(permission);

        builder.setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The callback is stored before startActivity so it is already in place
                        // when the started activity runs.
                        setCallback(permissionCallback);
                        ArrayList<String> requestList = new ArrayList<>();
                        requestList.add(permission);
                        Intent intent = new Intent(activity, PermissionCheckActivity.class);
                        intent.putExtra("showDialog", false);
                        intent.putExtra("permissionList", requestList);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        List<String> list = new ArrayList<>();
                        list.add(permission);
                        // Reports a one-element list holding this permission and skips the call
                        // when the callback is null.
                        if(permissionCallback!=null)permissionCallback.onDenied(list);
                    }
                });
        // With cancel disabled, back presses and outside touches do not close the dialog, so the
        // user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(List<String> permission);
    }

}
