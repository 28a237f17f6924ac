/*
 * An axis-aligned rectangle with its center precomputed. Point and box containment include the
 * edges, while intersection is strict, so boxes that only share an edge, such as x 0..10 and
 * 10..20, do not intersect.
 */
package com.sdk.charge.map.geo;

public class BoundingBox {
    public final double minX, maxX, minY, maxY;
    public final double centerX, centerY;

    /**
     * Arguments come as minX, maxX, minY, maxY rather than two corner points, and nothing checks
     * that each min does not exceed its max.
     */
    public BoundingBox(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.centerX = (minX + maxX) / 2d;
        this.centerY = (minY + maxY) / 2d;
    }

    public boolean contains(double x, double y) {
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    public boolean intersects(double minX, double maxX, double minY, double maxY) {
        return minX < this.maxX && this.minX < maxX && minY < this.maxY && this.minY < maxY;
    }

    public boolean contains(BoundingBox box) {
        return box.minX >= this.minX && box.maxX <= this.maxX && box.minY >= this.minY && box.maxY <= this.maxY;
    }

    public boolean contains(Point point) {
        return contains(point.x, point.y);
    }

    public boolean intersects(BoundingBox box) {
        return intersects(box.minX, box.maxX, box.minY, box.maxY);
    }

}
