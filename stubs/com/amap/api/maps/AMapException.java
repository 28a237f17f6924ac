// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): the map SDK's error.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }
}
