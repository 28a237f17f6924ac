// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): a camera move, made by
// CameraUpdateFactory and carried out by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** New centre, or null to keep it. */
    final LatLng target;
    /** New zoom, or null to keep it. */
    final Float zoom;
    /** Fit this box (with padding pixels on each side) instead. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
