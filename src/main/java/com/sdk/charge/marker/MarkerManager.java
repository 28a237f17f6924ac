/*
 * Lets several independent groups of markers share one Baidu map by routing marker click and drag
 * events to the group that added the marker. Each group adds overlays through the shared map and
 * records every marker both in its own set and in the manager's marker-to-group index. Removal
 * undoes both records and takes the overlay off the map. The routing methods run only when the map
 * calls them, which requires this manager to be set as the map's marker click and drag listener.
 */
package com.sdk.charge.marker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MarkerManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMarkerDragListener {
    private final BaiduMap baiduMap;
    /**
     * Reverse index from each marker to the group that owns it, kept in step with every group's
     * own set.
     */
    private final Map<Marker, MarkerGroup> markerGroups = new HashMap<>();

    public MarkerManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * Groups are inner instances, so they share this manager's map and index.
     */
    public MarkerGroup createGroup() {
        return new MarkerGroup();
    }

    /**
     * Returns false for a marker that no group here added, or that has already been removed.
     */
    public boolean removeMarker(Marker marker) {
        MarkerGroup markerGroup = markerGroups.get(marker);
        if (markerGroup != null) {
            return markerGroup.removeMarker(marker);
        }
        return false;
    }

    public class MarkerGroup {
        private final Set<Marker> markers = new HashSet<>();
        private BaiduMap.OnMarkerClickListener clickListener;
        private BaiduMap.OnMarkerDragListener dragListener;

        public Marker addMarker(MarkerOptions options) {
            // addOverlay returns an Overlay, which for MarkerOptions is a Marker, so the cast
            // holds.
            Marker marker = (Marker) baiduMap.addOverlay(options);
            markers.add(marker);
            markerGroups.put(marker, this);
            return marker;
        }

        public void setClickListener(BaiduMap.OnMarkerClickListener listener) {
            clickListener = listener;
        }

        public boolean removeMarker(Marker marker) {
            // Only a marker in this group is removed. The index entry is dropped before the
            // overlay leaves the map.
            if (markers.remove(marker)){
                markerGroups.remove(marker);
                marker.remove();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MarkerGroup group = markerGroups.get(marker);
        if (group != null && group.clickListener != null) {
            return group.clickListener.onMarkerClick(marker);
        }
        return false;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        MarkerGroup group = markerGroups.get(marker);
        if (group != null && group.dragListener != null) {
            group.dragListener.onMarkerDrag(marker);
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        MarkerGroup group = markerGroups.get(marker);
        if (group != null && group.dragListener != null) {
            group.dragListener.onMarkerDragEnd(marker);
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        MarkerGroup group = markerGroups.get(marker);
        if (group != null && group.dragListener != null) {
            group.dragListener.onMarkerDragStart(marker);
        }
    }
}
