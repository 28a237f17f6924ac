// Stand-in for the AMap trace SDK (com.amap.api.trace, not served by any registry). There is no road network to
// snap to: the processed trace is the given points themselves, in one batch; its distance is the sum of the
// segments and its waiting time the time spent on segments shorter than 5 m. Callbacks come later on the main
// thread; fewer than two points fail the request, as the SDK does.
package com.amap.api.trace;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {
    /** Points already in GCJ-02, the map's coordinates. */
    public static final int TYPE_AMAP = 1;

    private static LBSTraceClient instance;

    private LBSTraceClient() {
    }

    public static synchronized LBSTraceClient getInstance(Context context) {
        if (instance == null) instance = new LBSTraceClient();
        return instance;
    }

    /**
     * The coordinate type is ignored and points are taken as GCJ-02, while the AMap SDK converts
     * GPS or Baidu points first.
     */
    public void queryProcessedTrace(int lineID, List<TraceLocation> locations, int type, TraceListener listener) {
        List<LatLng> points = new ArrayList<>();
        double distance = 0;
        long waitingMillis = 0;
        for (int i = 0; i < locations.size(); i++) {
            TraceLocation here = locations.get(i);
            points.add(new LatLng(here.getLatitude(), here.getLongitude()));
            if (i > 0) {
                TraceLocation before = locations.get(i - 1);
                double step = Places.distance(before.getLatitude(), before.getLongitude(), here.getLatitude(), here.getLongitude());
                distance += step;
                if (step < 5) waitingMillis += Math.max(0, here.getTime() - before.getTime());
            }
        }
        int meters = (int) Math.round(distance), waitingSeconds = (int) (waitingMillis / 1000);
        Places.post(() -> {
            if (points.size() < 2) {
                listener.onRequestFailed(lineID, "轨迹点太少");
                return;
            }
            listener.onTraceProcessing(lineID, 0, new ArrayList<>(points));
            listener.onFinished(lineID, new ArrayList<>(points), meters, waitingSeconds);
        });
    }
}
