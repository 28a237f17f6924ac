// Stand-in for the Baidu map SDK's overlay (com.baidu.mapapi.map, not served by any registry): something kept on a
// BaiduMap until removed or cleared.
package com.baidu.mapapi.map;

public abstract class Overlay {
    /** The map holding this overlay; null once removed. */
    BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
