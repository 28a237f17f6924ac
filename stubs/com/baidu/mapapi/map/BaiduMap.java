// Stand-in for the Baidu map SDK's map (com.baidu.mapapi.map, not served by any registry). It renders nothing: it
// keeps the map status, overlays, location layer settings and listeners in memory. A status change is applied at
// once and reported to the status listener later on the main thread (start, change, finish), as the SDK's
// animation does; a status equal to the current one changes nothing. Touches go to the touch listener, and a tap
// on the view clicks the topmost marker under it, or else the map at the tapped point.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    private static final float MIN_ZOOM = 4f, MAX_ZOOM = 21f;
    /** How near (dp) to a marker's point a tap must land to click it. */
    private static final float MARKER_TOUCH_DP = 24f;

    private final View view;
    // The map starts on 北京 at zoom 12.
    private MapStatus status = new MapStatus(new LatLng(39.9150, 116.4040), 12f);
    final List<Overlay> overlays = new ArrayList<>();
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapTouchListener touchListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(View view) {
        this.view = view;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        LatLng target = update.target != null ? update.target : status.target;
        float zoom = Float.isNaN(update.zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        if (target.latitude == status.target.latitude && target.longitude == status.target.longitude && zoom == status.zoom) {
            return;
        }
        final MapStatus next = new MapStatus(target, zoom);
        status = next;
        Places.post(() -> {
            OnMapStatusChangeListener listener = statusChangeListener;
            if (listener == null) return;
            listener.onMapStatusChangeStart(next);
            listener.onMapStatusChange(next);
            listener.onMapStatusChangeFinish(next);
        });
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create(this);
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    void onTouch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }

    void onTap(float x, float y) {
        // A marker counts as hit within 24 dp of its point whatever its icon's size, while the
        // Baidu SDK tests the drawn icon.
        float radius = MARKER_TOUCH_DP * view.getResources().getDisplayMetrics().density;
        Marker hit = null;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) continue;
            Marker marker = (Marker) overlay;
            double[] p = toScreen(marker.position);
            if (Math.hypot(p[0] - x, p[1] - y) <= radius && (hit == null || marker.zIndex >= hit.zIndex)) {
                hit = marker;
            }
        }
        if (hit != null) {
            if (markerClickListener != null) markerClickListener.onMarkerClick(hit);
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    // Web Mercator at 256 px per tile: at zoom z the world is 256·2^z px wide, the status target at the view's centre.

    private double worldSize() {
        return 256 * Math.pow(2, status.zoom);
    }

    private static double mercatorX(double lng) {
        return lng / 360 + 0.5;
    }

    private static double mercatorY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double[] toScreen(LatLng point) {
        double size = worldSize();
        return new double[]{
                view.getWidth() / 2.0 + (mercatorX(point.longitude) - mercatorX(status.target.longitude)) * size,
                view.getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(status.target.latitude)) * size};
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double mx = mercatorX(status.target.longitude) + (x - view.getWidth() / 2.0) / size;
        double my = mercatorY(status.target.latitude) + (y - view.getHeight() / 2.0) / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, (mx - 0.5) * 360);
    }
}
