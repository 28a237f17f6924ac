/*
 * Probes whether camera 0 can be opened, releasing it again after a successful probe.
 */
package com.sdk.charge.utils;

import android.hardware.Camera;

public class CameraUtils {

    /**
     * 检查设备相机是否可用
     *
     * @return true 可用；false 不可用
     */
    public static boolean isCameraAvailable(){
        boolean ret = true;
        Camera camera = null;
        try {
            // Opening a camera that cannot be connected throws, and any exception from either call
            // maps to false.
            camera = Camera.open(0);
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            ret = false;
        }

        // Release runs only when both calls succeeded; when open throws, camera is still null.
        if (ret) {
            camera.release();
        }
        return ret;
    }

}
