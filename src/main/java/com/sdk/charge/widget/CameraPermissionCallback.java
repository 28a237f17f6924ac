/*
 * Handles the result of the camera permission request. If permission is granted it opens the
 * code-scan screen with an empty title argument; if denied it shows a short toast. It reads the
 * context from its PhotoPermissionListener, which must be an Activity.
 */
package com.sdk.charge.widget;

import android.app.Activity;
import android.widget.Toast;

import com.sdk.charge.activity.scan.PreCodeScanActivity;
import com.sdk.charge.permission.PermissionCallback;

class CameraPermissionCallback implements PermissionCallback  {

  final PhotoPermissionListener listener;

 CameraPermissionCallback(PhotoPermissionListener photoPermissionListener) {
    this.listener = photoPermissionListener;
  }

  @Override
  public void onGranted() {
    listener.context.startActivity(PreCodeScanActivity.getStartIntent((Activity)listener.context, ""));
  }

  @Override
  public void onDenied() {
    Toast.makeText(listener.context, "请您把使用相机的权限打开，否则无法拍照", Toast.LENGTH_SHORT).show();
  }
}
