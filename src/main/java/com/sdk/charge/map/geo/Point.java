package com.sdk.charge.map.geo;

/**
 * A point in the projection's world coordinates.
 */
public class Point {
    public final double x;
    public final double y;

    /**
     * Immutable, so a Point held by an index cannot move under it.
     */
    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
