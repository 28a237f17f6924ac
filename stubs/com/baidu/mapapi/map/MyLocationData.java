// Stand-in for the Baidu map SDK's location layer data (com.baidu.mapapi.map, not served by any registry).
package com.baidu.mapapi.map;

public class MyLocationData {
    final float accuracy;
    final double latitude;
    final double longitude;

    MyLocationData(float accuracy, double latitude, double longitude) {
        this.accuracy = accuracy;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Unlike Baidu's builder, this one offers no direction() or speed() setter.
     */
    public static class Builder {
        private float accuracy;
        private double latitude, longitude;

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(accuracy, latitude, longitude);
        }
    }
}
