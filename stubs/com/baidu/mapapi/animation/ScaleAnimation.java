// Stand-in for the Baidu map SDK's scale animation of a marker (com.baidu.mapapi.animation, not served by any
// registry): the scales it runs through.
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {
    final float[] scales;

    public ScaleAnimation(float... scales) {
        this.scales = scales.clone();
    }
}
