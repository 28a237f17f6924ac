// Stand-in for the AMap location SDK (com.amap.api.location, not served by any registry). The device location
// is a setting (system property "glinx.location" = "lat,lng", GCJ-02; default 杭州市中心); its address is that of
// the nearest place in the stand-in's place list. A started client delivers the fix to its listener on the main
// thread, once per startLocation().
package com.amap.api.location;

import android.content.Context;

import com.amap.api.standin.Places;

public class AMapLocationClient {
    static boolean privacyContains, privacyShown, privacyAgreed;

    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    /**
     * The privacy flags go unchecked here, unlike the SDK, whose constructor throws when privacy
     * consent was not given first.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        Places.post(() -> {
            if (!started || listener == null) return;
            if (option.isOnceLocation()) started = false;
            listener.onLocationChanged(locate(option.isNeedAddress()));
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate(boolean withAddress) {
        double[] device = Places.deviceLocation();
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(device[0]);
        location.setLongitude(device[1]);
        location.setTime(System.currentTimeMillis());
        if (withAddress) {
            Places.Place place = Places.nearest(device[0], device[1]);
            location.setProvince(place.province);
            location.setCity(place.city);
            location.setDistrict(place.district);
            location.setStreet(place.street);
            location.setStreetNum(place.number);
            location.setAddress(place.fullAddress());
        }
        return location;
    }
}
