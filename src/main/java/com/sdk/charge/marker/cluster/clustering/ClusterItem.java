package com.sdk.charge.marker.cluster.clustering;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可聚合的地图点
 */
public interface ClusterItem {
    /**
     * Read when the item is added; it should not change while the item is in a ClusterManager.
     */
    LatLng getPosition();

    /**
     * Data the click handler reads back for this item.
     */
    Bundle getExtraInfo();

    /**
     * Icon drawn when the item stands alone rather than inside a cluster.
     */
    BitmapDescriptor getIcon();
}
