/*
 * Tells whether one fixed package name is installed by scanning every installed package; a null
 * application context gives false.
 */
package com.jallaza.glinx.utils

import android.content.pm.PackageInfo
import com.jallaza.glinx.BaseApplication

class CommonUtils {
    companion object{
        fun isWxAppInstalled(): Boolean {
            val manager =
                BaseApplication.applicationContext?.packageManager ?: return false
            // Lists only packages visible to this app under Android's package-visibility rules.
            val pkgList: List<PackageInfo> = manager.getInstalledPackages(0)
            for (i in pkgList.indices) {
                if (pkgList[i].packageName == "com.tencent.mm") {
                    return true
                }
            }

            return false
        }

    }
}
