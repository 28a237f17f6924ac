/*
 * Turns the acknowledgement of the camera permission dialog into a real camera permission request
 * through PermissionRequest2, with CameraPermissionListener handling the answer.
 */
package com.sdk.charge.activity.charge;

import android.app.Activity;
import android.content.Context;

import com.sdk.charge.permission.PermissionConstants;
import com.sdk.charge.permission.PermissionRequest2;
import com.sdk.charge.widget.PermissionDialog;

class PermissionDialogListener implements PermissionDialog.KnowListener {
    /**
     * CameraPermissionListener reads this to start the scanner; it must be an Activity because
     * both classes cast it.
     */
    final Context context;

    PermissionDialogListener(ChargeStationDetailActivity activity, Context context) {
        this.context = context;
    }

    @Override
    public void onKnow() {
        PermissionRequest2.from((Activity) context).setPermissions(PermissionConstants.CAMERA).setCallback(new CameraPermissionListener(this)).request();
    }
}
