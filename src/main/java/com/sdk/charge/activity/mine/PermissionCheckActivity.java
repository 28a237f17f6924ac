/*
 * Requests a list of runtime permissions for a caller and reports the outcome through the callback
 * stored in PermissionHelper. The permission names and the showDialog flag arrive as intent
 * extras, and the system request uses code 32. Refused permissions lead either to a chain of
 * explanation dialogs or straight to this app's settings page, opened with code 33. Every exit
 * goes through finish, which calls onGranted or onDenied with the permissions still missing, then
 * clears the stored callback.
 */
package com.sdk.charge.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.sdk.charge.utils.PermissionHelper;
import com.sdk.charge.utils.PermissionMessages;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckActivity extends FragmentActivity {
    private List<String> permissions;
    private boolean showDialog;
    private boolean granted = false;

    /**
     * Opens the system details page for this package. The result comes back to onActivityResult
     * under code 33, where the permissions are checked again.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 33);
    }

    /**
     * Each call removes the first pending permission and shows its message from
     * PermissionMessages. Cancelling shows the next one, so with three pending permissions up to
     * three dialogs appear before the screen finishes as denied.
     */
    private void showRationaleDialog(final List<String> pending) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        String permission = pending.remove(0);
        builder.setMessage(PermissionMessages.messages.get(permission));

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pending.size() > 0) {
                    showRationaleDialog(pending);
                } else {
                    granted = false;
                    finish();
                }
            }
        });
        // The dialog cannot be dismissed by back or by an outside tap, so one of the two buttons
        // always decides the next step.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    @Override
    public void finish() {
        super.finish();
        // The callback is read after super.finish and cleared at the end, so a second call finds
        // no callback and reports nothing.
        PermissionHelper.PermissionCallback callback = PermissionHelper.getCallback();
        if (callback != null) {
            if (granted) {
                callback.onGranted();
            } else {
                if (callback != null) {
                    // The denied list is rebuilt from the current grant state, not from the
                    // request result. A null permission list yields an empty denied list.
                    List<String> denied = new ArrayList<>();
                    if (permissions != null) {
                        for (String permission : permissions) {
                            if (ActivityCompat.checkSelfPermission(this, permission) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                denied.add(permission);
                            }
                        }
                    }
                    callback.onDenied(denied);
                }
            }
        }
        PermissionHelper.setCallback(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 33:
                // granted is set to true first, and this loop sets it back to false if any
                // permission is still missing after returning from Settings.
                granted = true;
                for (String pmsn : permissions) {
                    if (ActivityCompat.checkSelfPermission(this, pmsn) != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        permissions = getIntent().getStringArrayListExtra("permissionList");
        showDialog = getIntent().getBooleanExtra("showDialog", false);
        // With no permissions to ask for, the screen finishes at once. granted is still false, so
        // a stored callback gets onDenied with an empty list.
        if (permissions == null || permissions.isEmpty()) {
            finish();
        } else {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 32);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 32:
                // Mismatched or empty results fall through to the else branch, which treats the
                // whole requested list as pending.
                if (permissions.length == grantResults.length && grantResults.length > 0) {
                    List<String> pending = new ArrayList<>();

                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // Pending keeps only the refused permissions, in request order. If it
                            // stays empty, every permission was granted and the screen finishes as
                            // granted.
                            pending.add(permissions[i]);
                        }
                    }
                    if (pending.size() > 0) {
                        if (showDialog) {
                            showRationaleDialog(pending);
                        } else {
                            openAppSettings();
                        }
                    } else {
                        granted = true;
                        finish();
                    }
                } else {
                    if (showDialog) {
                        showRationaleDialog(this.permissions);
                    } else {
                        openAppSettings();
                    }
                }
                break;
        }
    }
}
