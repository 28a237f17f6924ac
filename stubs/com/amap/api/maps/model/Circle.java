// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): a circle on the map, kept in
// its map's list until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private final CircleOptions options;

    /** Made by AMap.addCircle; owner is the map's live circle list. */
    public Circle(List<Circle> owner, CircleOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.remove(this);
    }
}
