// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): the map behind a MapView.
// It renders nothing: it keeps the camera, markers, lines and circles in memory, follows the device location
// (the stand-in's location setting) by its MyLocationStyle, and turns taps on the view into marker/map clicks.
package com.amap.api.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;

    /** The view showing this map, for its size; null until a view holds it. */
    View view;
    // The SDK opens on 北京 at zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private LatLng myLocation;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;

    AMap() {
    }

    /** Moves at once; the camera listener hears of a move that changed the position. */
    public void moveCamera(CameraUpdate update) {
        LatLng target = camera.target;
        double zoom = camera.zoom;
        if (update.bounds != null) {
            int[] size = viewSize();
            double x1 = mercatorX(update.bounds.southwest.longitude), x2 = mercatorX(update.bounds.northeast.longitude);
            double y1 = mercatorY(update.bounds.northeast.latitude), y2 = mercatorY(update.bounds.southwest.latitude);
            target = new LatLng(latitudeOf((y1 + y2) / 2), (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            double width = Math.max(1, size[0] - 2 * update.padding), height = Math.max(1, size[1] - 2 * update.padding);
            double zoomX = x2 > x1 ? log2(width / (256 * (x2 - x1))) : MAX_ZOOM;
            double zoomY = y2 > y1 ? log2(height / (256 * (y2 - y1))) : MAX_ZOOM;
            zoom = Math.min(zoomX, zoomY);
        } else {
            if (update.target != null) target = update.target;
            if (update.zoom != null) zoom = update.zoom;
        }
        CameraPosition next = new CameraPosition(target, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        if (next.target.equals(camera.target) && next.zoom == camera.zoom) return;
        camera = next;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(next);
            cameraChangeListener.onCameraChangeFinish(next);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Removes every marker, line and circle. */
    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, options);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    /** The markers on the map now, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // This returns every marker, on screen or not, unlike the SDK, which gives only those
        // inside the visible area.
        return new ArrayList<>(markers);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Enabling locates the device: its first fix comes later on the main thread, as the SDK's does. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        // This locates only once per enabling, unlike the SDK, which keeps reporting fixes at the
        // style's interval.
        if (enabled && myLocation == null) {
            Places.post(() -> {
                if (!myLocationEnabled) return;
                double[] device = Places.deviceLocation();
                myLocation = new LatLng(device[0], device[1]);
                followMyLocation();
            });
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** With a fix already known, a centring type moves the camera to it at once. */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (myLocationEnabled && myLocation != null) followMyLocation();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** A tap at view pixel (x, y): the topmost marker whose icon covers it is clicked, else the map. */
    void onTap(float x, float y) {
        int[] size = viewSize();
        double world = 256 * Math.pow(2, camera.zoom);
        double centerX = mercatorX(camera.target.longitude) * world, centerY = mercatorY(camera.target.latitude) * world;
        float density = (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            MarkerOptions o = marker.getOptions();
            if (o.getPosition() == null) continue;
            Bitmap icon = o.getIcon() == null ? null : o.getIcon().getBitmap();
            // without an icon the SDK's default pin is about 24 x 36 dp
            float w = icon != null ? icon.getWidth() : 24 * density, h = icon != null ? icon.getHeight() : 36 * density;
            double px = size[0] / 2.0 + mercatorX(o.getPosition().longitude) * world - centerX;
            double py = size[1] / 2.0 + mercatorY(o.getPosition().latitude) * world - centerY;
            double left = px - o.getAnchorU() * w, top = py - o.getAnchorV() * h;
            if (x >= left && x <= left + w && y >= top && y <= top + h) {
                // The listener's return value is ignored here; in the SDK, returning false lets
                // the default marker behaviour run.
                if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
                return;
            }
        }
        if (mapClickListener != null) {
            double wx = centerX + x - size[0] / 2.0, wy = centerY + y - size[1] / 2.0;
            mapClickListener.onMapClick(new LatLng(latitudeOf(wy / world), wx / world * 360 - 180));
        }
    }

    // Types 1-4 (locate, follow, map rotate, location rotate) bring the camera to the fix; 0 and 5-7 don't.
    private void followMyLocation() {
        int type = myLocationStyle.getMyLocationType();
        if (type >= MyLocationStyle.LOCATION_TYPE_LOCATE && type <= MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE) {
            moveCamera(CameraUpdateFactory.changeLatLng(myLocation));
        }
    }

    private int[] viewSize() {
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            return new int[]{view.getWidth(), view.getHeight()};
        }
        DisplayMetrics metrics = (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    // Web Mercator, as fractions of the world (0..1)
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
