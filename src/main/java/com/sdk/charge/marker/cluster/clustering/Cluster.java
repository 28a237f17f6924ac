package com.sdk.charge.marker.cluster.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * 聚合后的一组地图点
 */
public interface Cluster<T extends ClusterItem> {
    /**
     * Where the cluster marker is drawn: the position of the item the cluster was grown from.
     */
    LatLng getPosition();

    /**
     * Includes the item that the cluster position comes from.
     */
    Collection<T> getItems();
}
