// Stand-in for the Baidu map SDK's base-map POI (com.baidu.mapapi.map, not served by any registry). The stand-in
// draws no base map, so no POI is ever clicked; the type exists for OnMapClickListener.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
