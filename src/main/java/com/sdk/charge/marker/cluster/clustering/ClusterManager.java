/*
 * Groups map items that lie close on screen into count bubbles and redraws them when the zoom
 * changes. Items are projected once into a unit world square and indexed in a quad tree. cluster
 * walks the items in insertion order, takes each free one as a seed, collects its free neighbours
 * with a box search, then replaces every drawn marker with one per cluster. markerClusters links
 * each marker to its cluster so dispatchClick can route clicks. Clustering runs after addItems and
 * when a map move ends at a zoom other than clusteredZoom.
 */
package com.sdk.charge.marker.cluster.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sdk.charge.R;
import com.sdk.charge.baidumap.clusterutil.ui.BubbleRenderer;
import com.sdk.charge.baidumap.clusterutil.ui.SquareTextView;
import com.sdk.charge.map.geo.BoundingBox;
import com.sdk.charge.map.geo.MercatorProjection;
import com.sdk.charge.map.geo.Point;
import com.sdk.charge.map.index.QuadTree;
import com.sdk.charge.marker.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 地图点聚合：屏幕上彼此靠近的点合成一个带数量的气泡，地图缩放结束后重新聚合。
 * 设为地图的 OnMapStatusChangeListener 与 OnMarkerClickListener 后，点击气泡或单个点分别回调
 * OnClusterClickListener / OnClusterItemClickListener。
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    /**
     * Points closer than this on screen, in dp, fall into one cluster.
     */
    private static final int CLUSTER_DISTANCE_DP = 100;

    private final Context context;
    private final BaiduMap baiduMap;
    private final MarkerManager markerManager;
    private final MarkerManager.MarkerGroup markerGroup;
    /**
     * World coordinates from 0 to 1 on each axis, the same square the quad tree covers.
     */
    private final MercatorProjection projection = new MercatorProjection(1);
    private final QuadTree<IndexedItem<T>> quadTree = new QuadTree<>(0, 1, 0, 1);
    /**
     * Insertion order decides which items seed clusters, so the same items added in another order
     * can cluster differently.
     */
    private final List<IndexedItem<T>> items = new ArrayList<>();
    /**
     * Filled by cluster and emptied by removeMarkers. It is the only record of which markers are
     * drawn, so both removal and click lookup depend on it.
     */
    private final Map<Marker, StaticCluster<T>> markerClusters = new HashMap<>();
    private BubbleRenderer bubbleRenderer;
    /**
     * Zoom of the drawn clusters; -1 forces the next status change to cluster again.
     */
    private float clusteredZoom = -1;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
        this.markerManager = new MarkerManager(baiduMap);
        this.markerGroup = markerManager.createGroup();
        // The group's listener is how a marker click reaches dispatchClick; onMarkerClick below
        // passes the map's clicks to the marker manager.
        markerGroup.setClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return dispatchClick(marker);
            }
        });
    }

    /**
     * Removes every item and the markers drawn for them.
     */
    public void clearItems() {
        items.clear();
        quadTree.clear();
        // Markers are removed here at once, so the map shows nothing until items are added again.
        removeMarkers();
        clusteredZoom = -1;
    }

    /**
     * Adds the items and draws the clusters at the map's current zoom straight away.
     */
    public void addItems(Collection<T> newItems) {
        for (T item : newItems) {
            // The world point is computed once here and stored with the item. The quad tree and
            // cluster use this cached point, not the item's current position.
            IndexedItem<T> indexed = new IndexedItem<>(item, projection.toPoint(item.getPosition()));
            items.add(indexed);
            quadTree.insert(indexed);
        }
        // Clusters every item, old and new, again, so adding items one call at a time reclusters
        // each time.
        cluster(baiduMap.getMapStatus().zoom);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * Greedy distance clustering: each item not yet taken starts a cluster and takes every free
     * item within the cluster distance around it.
     */
    private void cluster(float zoom) {
        // The map is 256 pixels wide at zoom 0 and doubles per level. At zoom 10 that is 262144
        // pixels; with density 2 the 100 dp become 200 pixels, so span is 200 / 262144, about
        // 0.00076 world units.
        double worldPixels = 256 * Math.pow(2, zoom);
        double span = CLUSTER_DISTANCE_DP * context.getResources().getDisplayMetrics().density / worldPixels;
        Set<IndexedItem<T>> taken = new HashSet<>();
        List<StaticCluster<T>> clusters = new ArrayList<>();
        for (IndexedItem<T> candidate : items) {
            if (taken.contains(candidate)) {
                continue;
            }
            StaticCluster<T> cluster = new StaticCluster<>(candidate.item.getPosition());
            cluster.items.add(candidate.item);
            taken.add(candidate);
            Point p = candidate.point;
            // The box is span wide on each axis and centred on the seed, so items up to half the
            // cluster distance away along either axis are caught.
            BoundingBox box = new BoundingBox(p.x - span / 2, p.x + span / 2, p.y - span / 2, p.y + span / 2);
            for (IndexedItem<T> near : quadTree.search(box)) {
                // The search also returns the seed and items already in earlier clusters; add
                // returns false for those, so each item lands in exactly one cluster. IndexedItem
                // keeps identity equality, so two equal items are still counted separately.
                if (taken.add(near)) {
                    cluster.items.add(near.item);
                }
            }
            clusters.add(cluster);
        }
        // Old markers are removed only after the new clusters are computed, then every cluster
        // gets a fresh marker.
        removeMarkers();
        for (StaticCluster<T> cluster : clusters) {
            MarkerOptions options = new MarkerOptions().position(cluster.position);
            // A lone item keeps its own icon; larger clusters get a rendered bubble showing the
            // item count.
            if (cluster.items.size() == 1) {
                options.icon(cluster.items.get(0).getIcon());
            } else {
                options.icon(BitmapDescriptorFactory.fromBitmap(
                        getBubbleRenderer().renderText(String.valueOf(cluster.items.size()), 14)));
            }
            markerClusters.put(markerGroup.addMarker(options), cluster);
        }
        // Recording the zoom lets onMapStatusChangeFinish skip moves that end at the same zoom.
        clusteredZoom = zoom;
    }

    private void removeMarkers() {
        for (Marker marker : markerClusters.keySet()) {
            markerGroup.removeMarker(marker);
        }
        markerClusters.clear();
    }

    /**
     * A round theme-coloured bubble with the count in white.
     */
    private BubbleRenderer getBubbleRenderer() {
        // Built on first use and kept, so every later bubble reuses the same renderer and count
        // view.
        if (bubbleRenderer == null) {
            bubbleRenderer = new BubbleRenderer(context);
            SquareTextView countView = new SquareTextView(context);
            countView.setId(R.id.text);
            countView.setGravity(Gravity.CENTER);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            countView.setPadding(padding, padding, padding, padding);
            bubbleRenderer.setContent(countView);
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            background.setColor(context.getResources().getColor(R.color.theme_color));
            bubbleRenderer.setBackground(background);
            countView.setTextColor(Color.WHITE);
        }
        return bubbleRenderer;
    }

    /**
     * A lone item goes to the item listener, a cluster of several to the cluster listener.
     */
    private boolean dispatchClick(Marker marker) {
        StaticCluster<T> cluster = markerClusters.get(marker);
        if (cluster == null) {
            // Markers not drawn by this manager are left to other handlers by returning false.
            return false;
        }
        if (cluster.items.size() == 1) {
            // Without a registered listener the click is reported as not handled.
            return itemClickListener != null && itemClickListener.onClusterItemClick(cluster.items.get(0), marker);
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markerManager.onMarkerClick(marker);
    }

    public void onMapStatusChangeStart(MapStatus status) {
    }

    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

    public void onMapStatusChange(MapStatus status) {
    }

    /**
     * Clusters again once a move ends at another zoom, or after the items changed.
     */
    public void onMapStatusChangeFinish(MapStatus status) {
        // Zoom values are compared exactly, so panning without zooming leaves the clusters as they
        // are.
        if (status.zoom != clusteredZoom) {
            cluster(status.zoom);
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item, Marker marker);
    }

    /**
     * Pairs an item with its projected point so the quad tree can place it without projecting
     * again.
     */
    private static class IndexedItem<T extends ClusterItem> implements QuadTree.Item {
        final T item;
        final Point point;

        IndexedItem(T item, Point point) {
            this.item = item;
            this.point = point;
        }

        @Override
        public Point getPoint() {
            return point;
        }
    }

    /**
     * Made by one clustering pass; getItems returns the internal list itself.
     */
    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final LatLng position;
        final List<T> items = new ArrayList<>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }
    }
}
