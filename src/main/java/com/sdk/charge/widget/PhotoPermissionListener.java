/*
 * Runs when the user acknowledges the permission explanation dialog. It requests the camera
 * permissions through PermissionRequest2 from the stored Activity and passes the result to a
 * CameraPermissionCallback, which reads this listener's context.
 */
package com.sdk.charge.widget;

import android.app.Activity;
import android.content.Context;

import com.sdk.charge.permission.PermissionConstants;
import com.sdk.charge.permission.PermissionRequest2;

class PhotoPermissionListener implements PermissionDialog.KnowListener {

  /**
   * Cast to Activity both here and in CameraPermissionCallback, so it must be an Activity.
   */
  final Context context;

 PhotoPermissionListener(RegularDetailLayout regularDetailLayout, Context context) {
    this.context = context;
  }

  @Override
  public void onKnow() {
    PermissionRequest2.from((Activity) context)
        .setPermissions(PermissionConstants.CAMERA_PERMISSIONS)
        .setCallback(new CameraPermissionCallback(this))
        .request();
  }
}
