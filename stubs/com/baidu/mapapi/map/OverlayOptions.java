// Stand-in for the Baidu map SDK's overlay options (com.baidu.mapapi.map, not served by any registry).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
