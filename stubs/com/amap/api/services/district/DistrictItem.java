// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): a province, city or
// district found by DistrictSearch.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

public class DistrictItem {
    private final LatLonPoint center;
    private final String[] boundary;

    DistrictItem(LatLonPoint center, String[] boundary) {
        this.center = center;
        this.boundary = boundary;
    }

    public LatLonPoint getCenter() {
        return center;
    }

    /** Boundary rings, each "lng,lat;lng,lat;…"; empty unless the query asked for them. */
    public String[] districtBoundary() {
        return boundary;
    }
}
