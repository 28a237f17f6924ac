// Stand-in for the AMap map SDK (com.amap.api.maps, not served by any registry): the map view. A plain
// FrameLayout that draws nothing of its own; it holds the AMap model and passes taps to it.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String STATE_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap();
        map.view = this;
    }

    /** The view of a SupportMapFragment, showing the fragment's map. */
    MapView(Context context, AMap map) {
        super(context);
        this.map = map;
        map.view = this;
    }

    public AMap getMap() {
        return map;
    }

    /** Puts back the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    public void onResume() {
        // nothing is drawn, so there is nothing to restart
    }

    public void onPause() {
        // nothing is drawn, so there is nothing to pause
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift is read, as a tap, unlike the SDK view, which also pans and zooms on
        // drags and pinches.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            map.onTap(event.getX(), event.getY());
        }
        return true;
    }
}
