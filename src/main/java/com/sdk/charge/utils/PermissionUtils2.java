/*
 * Reports whether the current process, identified by its pid and uid, holds the named permission.
 */
package com.sdk.charge.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils2 {

  public static boolean hasPermission(Context context, String permission) {
    return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
  }

}
