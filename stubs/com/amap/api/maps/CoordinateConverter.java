// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): turns GPS (WGS-84)
// coordinates into the map's GCJ-02 ones.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.standin.Places;

public class CoordinateConverter {
    public enum CoordType {GPS}

    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public LatLng convert() {
        double[] gcj = Places.wgsToGcj(source.latitude, source.longitude);
        return new LatLng(gcj[0], gcj[1]);
    }
}
