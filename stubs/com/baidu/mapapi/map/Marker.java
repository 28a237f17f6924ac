// Stand-in for the Baidu map SDK's marker (com.baidu.mapapi.map, not served by any registry): a point with an icon
// on a BaiduMap. Nothing is drawn, so an animation is only kept.
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;
    final int zIndex;
    private Animation animation;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, int zIndex) {
        super(map);
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        // nothing is drawn: the animation would only change how the marker looks
    }
}
