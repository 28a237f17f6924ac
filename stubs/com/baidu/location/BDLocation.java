// Stand-in for the Baidu location SDK's location fix (com.baidu.location, not served by any registry).
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final float radius;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** 城市, e.g. "杭州市"; null unless the option asked for the address. */
    public String getCity() {
        return city;
    }
}
