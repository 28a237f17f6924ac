// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): a search's outcome code.
// The stand-in's searches run on its own place list and always succeed.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException() {
        super("success");
    }

    /**
     * Always code 1000 in this stub, unlike the SDK, whose exception carries the failed search's
     * code.
     */
    public int getErrorCode() {
        return CODE_AMAP_SUCCESS;
    }
}
