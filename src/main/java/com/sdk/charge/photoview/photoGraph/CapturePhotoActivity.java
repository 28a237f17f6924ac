/*
 * A transparent step that takes one photo and returns its path. Each resume asks for camera
 * permission and, once allowed, starts the capture through CaptureHelper. When the capture result
 * arrives, the absolute path of the helper's file goes back in "photoFile" with result code 11,
 * and the activity finishes. The pending file is kept in the instance state under
 * "extra_restore_photo". Both onCreate and onRestoreInstanceState put it back into the helper, so
 * a recreated activity can still report the photo.
 */
package com.sdk.charge.photoview.photoGraph;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.sdk.charge.BaseActivity2;
import com.sdk.charge.permission.PermissionCallback;
import com.sdk.charge.permission.PermissionConstants;
import com.sdk.charge.permission.PermissionRequest2;
import com.sdk.charge.utils.SingleToast;

import java.io.File;

public class CapturePhotoActivity extends BaseActivity2 {

    /**
     * Built at field init with this activity. It holds the pending photo file across the
     * permission, capture and result steps.
     */
    private CaptureHelper helper = new CaptureHelper(this);

    /**
     * Last file known to belong to this capture. It is kept so a save still writes it when the
     * helper has none.
     */
    private File restoredPhoto;

    /**
     * 开始拍照
     */
    private void startCapture() {
        helper.takePhoto();
    }

    // 申请相机权限
    private void requestCameraPermission() {
        PermissionRequest2
                .from(this)
                .setPermissions(PermissionConstants.CAMERA)
                .setCallback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startCapture();
                    }

                    @Override
                    public void onDenied() {
                        // From API 23 a denial shows a toast and ends the activity. On 22 and
                        // below the capture starts anyway.
                        if (Build.VERSION.SDK_INT > 22) {
                            SingleToast.show("请您打开相机的权限，否则无法拍照");
                            finish();
                        } else {
                            startCapture();
                        }
                    }
                })
                .request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4369 为拍照请求码
        if (requestCode == 4369 && helper != null) {
            File file = helper.getPhotoFile();
            if (file == null) {
                // Returning here skips finish(). The activity stays open, and its next onResume
                // requests permission and starts another capture.
                return;
            }
            Intent i = new Intent();
            i.putExtra("photoFile", file.getAbsolutePath());
            setResult(11, i);
        } else {
            // Any other request code falls through to here and then still reaches finish() below.
            super.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoredPhoto = (File) savedInstanceState.getSerializable("extra_restore_photo");
            if (restoredPhoto != null) {
                helper.setPhotoFile(restoredPhoto);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are handed to PermissionRequest2's static handler, which holds the
        // callback set in requestCameraPermission.
        PermissionRequest2.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only with a non-null Bundle, so there is no null check here, unlike
        // onCreate.
        restoredPhoto = (File) savedInstanceState.getSerializable("extra_restore_photo");
        if (restoredPhoto != null) {
            helper.setPhotoFile(restoredPhoto);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the one after returning from the camera.
        requestCameraPermission();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending file is written on every save, so it survives repeated recreation.
        File file = helper.getPhotoFile();
        // A file held by the helper replaces any earlier restored one.
        if (file != null) {
            restoredPhoto = file;
        }
        if (restoredPhoto != null) {
            outState.putSerializable("extra_restore_photo", restoredPhoto);
        }
    }
}
