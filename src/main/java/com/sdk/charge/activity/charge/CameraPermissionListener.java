/*
 * Reacts to the camera permission result: on grant it opens the code scanner from the dialog
 * listener's context, on denial it shows a toast asking the user to enable the camera.
 */
package com.sdk.charge.activity.charge;

import android.app.Activity;

import com.sdk.charge.activity.scan.PreCodeScanActivity;
import com.sdk.charge.permission.PermissionCallback;
import com.sdk.charge.utils.SingleToast;

class CameraPermissionListener implements PermissionCallback {
    final PermissionDialogListener listener;

    CameraPermissionListener(PermissionDialogListener permissionDialogListener) {
        this.listener = permissionDialogListener;
    }

    @Override
    public void onGranted() {
        // The listener's context must be an Activity, or this cast fails.
        listener.context.startActivity(PreCodeScanActivity.getStartIntent((Activity) listener.context, ""));
    }

    @Override
    public void onDenied() {
        SingleToast.show("请您把使用相机的权限打开，否则无法拍照");
    }
}
