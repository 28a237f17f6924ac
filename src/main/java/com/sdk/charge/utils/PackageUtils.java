/*
 * Checks whether a package is installed by collecting the names of all installed packages the
 * PackageManager returns and looking for an exact match. A null list gives false.
 */
package com.sdk.charge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                pName.add(packageInfoList.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }
}
