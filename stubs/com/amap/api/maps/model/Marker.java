// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): a marker on the map, kept in
// its map's marker list until removed.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private MarkerOptions options;
    private Object object;

    /** Made by AMap.addMarker; owner is the map's live marker list. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        setMarkerOptions(options);
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    /** A copy of what the marker shows now. */
    public MarkerOptions getOptions() {
        return copy(options);
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
    }

    /** Replaces position, title, snippet, icon and anchor at once; the marker keeps its object. */
    public void setMarkerOptions(MarkerOptions options) {
        this.options = copy(options);
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        owner.remove(this);
    }

    private static MarkerOptions copy(MarkerOptions o) {
        return new MarkerOptions().position(o.getPosition()).title(o.getTitle()).snippet(o.getSnippet())
                .icon(o.getIcon()).anchor(o.getAnchorU(), o.getAnchorV());
    }
}
