/*
 * Indexes items by their point within fixed bounds. A leaf collects items until it holds more than
 * 50 at a depth below 40, then splits into four equal children and pushes its items down. search
 * visits only nodes whose bounds intersect the search box. insert silently drops items whose point
 * lies outside the root bounds.
 */
package com.sdk.charge.map.index;

import com.sdk.charge.map.geo.BoundingBox;
import com.sdk.charge.map.geo.Point;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class QuadTree<T extends QuadTree.Item> {

    public static interface Item {
        public Point getPoint();
    }

    private final BoundingBox bounds;
    private final int depth;

    private List<T> items;
    private List<QuadTree<T>> children = null;

    public QuadTree(double minX, double maxX, double minY, double maxY) {
        this(new BoundingBox(minX, maxX, minY, maxY));
    }

    private QuadTree(double minX, double maxX, double minY, double maxY, int depth) {
        this(new BoundingBox(minX, maxX, minY, maxY), depth);
    }

    public QuadTree(BoundingBox bounds) {
        this(bounds, 0);
    }

    private QuadTree(BoundingBox bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    /**
     * Child indexes 0 and 1 cover the lower-y half and 2 and 3 the upper half, lower x first, in
     * the order split adds them; a point on a center line goes to the higher side. With bounds
     * 0..100, the point (50, 20) goes to child 1.
     */
    private void insertAt(double x, double y, T item) {
        if (children != null) {
            int qx = 0;
            if (y < bounds.centerY) {
                qx = x < bounds.centerX ? 0 : 1;
            } else {
                qx = x < bounds.centerX ? 2 : 3;
            }
            children.get(qx).insertAt(x, y, item);
        } else {
            if (items == null) {
                items = new ArrayList<T>();
            }
            items.add(item);
            // At depth 40 a leaf keeps growing without splitting, so many identical points cannot
            // cause endless recursion.
            if (items.size() > 50 && depth < 40) {
                split();
            }
        }
    }

    private void searchInto(BoundingBox searchBox, Collection<T> results) {
        if (!bounds.intersects(searchBox)) {
            return;
        }

        if (children != null) {
            for (QuadTree<T> child : children) {
                child.searchInto(searchBox, results);
            }
        } else if (items != null) {
            // When the search box covers a whole leaf, all its items are added without checking
            // each point.
            if (searchBox.contains(bounds)) {
                results.addAll(items);
            } else {
                for (T item : items) {
                    if (searchBox.contains(item.getPoint())) {
                        results.add(item);
                    }
                }
            }
        }
    }

    private void split() {
        BoundingBox b = this.bounds;
        children = new ArrayList<QuadTree<T>>(4);
        children.add(new QuadTree<T>(b.minX, b.centerX, b.minY, b.centerY, depth + 1));
        children.add(new QuadTree<T>(b.centerX, b.maxX, b.minY, b.centerY, depth + 1));
        children.add(new QuadTree<T>(b.minX, b.centerX, b.centerY, b.maxY, depth + 1));
        children.add(new QuadTree<T>(b.centerX, b.maxX, b.centerY, b.maxY, depth + 1));
        List<T> items = this.items;
        // The list is detached first so the re-inserts below route through the new children
        // instead of back into it.
        this.items = null;

        for (T item : items) {
            insertAt(item.getPoint().x, item.getPoint().y, item);
        }
    }

    public Collection<T> search(BoundingBox searchBox) {
        final List<T> results = new ArrayList<T>();
        searchInto(searchBox, results);
        return results;
    }

    /**
     * Drops all children; a leaf's own list is emptied in place rather than replaced.
     */
    public void clear() {
        children = null;
        if (items != null) {
            items.clear();
        }
    }

    public void insert(T item) {
        Point point = item.getPoint();
        if(bounds.contains(point.x,point.y)){
            insertAt(point.x, point.y, item);
        }
    }
}
