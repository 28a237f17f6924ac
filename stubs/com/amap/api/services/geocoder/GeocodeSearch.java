// Stand-in for the AMap search SDK (com.amap.api.services, not served by any registry): reverse geocoding over
// the stand-in's place list. A point's address is that of the nearest place (GPS points are first shifted to
// GCJ-02); it reaches the listener later on the main thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.standin.Places;

public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        double[] at = GPS.equals(query.getLatLonType())
                ? Places.wgsToGcj(point.getLatitude(), point.getLongitude())
                : new double[]{point.getLatitude(), point.getLongitude()};
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(Places.nearest(at[0], at[1]).fullAddress()));
        OnGeocodeSearchListener target = listener;
        Places.post(() -> {
            if (target != null) target.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
