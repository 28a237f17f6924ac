// Stand-in for the Baidu location SDK's client (com.baidu.location, not served by any registry). The device
// location is a setting (system property "glinx.location" = "lat,lng", GCJ-02, as for the AMap stand-in; default
// 杭州市中心), given in BD09LL when the option's coordinate type is "bd09ll" and in GCJ-02 otherwise; its city is
// the nearest one of the stand-in's city list. A started client delivers one fix per start() to its registered
// listeners on the main thread.
package com.baidu.location;

import android.content.Context;

import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Accuracy (m) the device reports for a fix. */
    private static final float ACCURACY = 30f;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        Places.post(() -> {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                if (started && listeners.contains(listener)) listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        double[] gcj = Places.deviceLocation();
        double[] bd = Places.gcjToBd(gcj[0], gcj[1]);
        double[] point = "bd09ll".equals(option.coorType) ? bd : gcj;
        String city = option.needAddress ? Places.nearestCity(bd[0], bd[1]).name : null;
        // The radius is always 30 m here, while the Baidu SDK reports each fix's own accuracy.
        return new BDLocation(point[0], point[1], ACCURACY, city);
    }
}
