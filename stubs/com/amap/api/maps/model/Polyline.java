// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): a line on the map, kept in its
// map's list until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final PolylineOptions options;

    /** Made by AMap.addPolyline; owner is the map's live polyline list. */
    public Polyline(List<Polyline> owner, PolylineOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.remove(this);
    }
}
