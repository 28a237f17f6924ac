// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): a reverse-geocode
// request. The radius limits the SDK's nearby POIs and roads, which the stand-in does not return.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.latLonType = latLonType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /** GeocodeSearch.GPS for WGS-84 input; otherwise the point is already GCJ-02. */
    public String getLatLonType() {
        return latLonType;
    }
}
