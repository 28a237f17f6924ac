/*
 * Converts between LatLng and Mercator coordinates on a square world of worldSize units, with y
 * growing southward; LatLng(0, 0) maps to (worldSize/2, worldSize/2).
 */
package com.sdk.charge.map.geo;

import com.baidu.mapapi.model.LatLng;

public class MercatorProjection {

    final double worldSize;

    public MercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    public LatLng toLatLng(Point p) {
        double x = p.x;
        double y = p.y;
        x = x / worldSize - 0.5;
        final double lon = 360 * x;
        final double latRadians = Math.PI - 2 * Math.PI * y / worldSize;
        final double lat = 90 - Math.toDegrees(2 * Math.atan(Math.exp(-latRadians)));
        return new LatLng(lat, lon);
    }

    public Point toPoint(LatLng latLng) {
        double x = latLng.longitude / 360 + 0.5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        // At latitude 90 or -90 the log argument becomes infinite or zero, so y is infinite and
        // the poles cannot be placed.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;
        return new Point(x * worldSize, y * worldSize);
    }
}
