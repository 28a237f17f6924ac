// Stand-in for the Baidu map SDK's marker animation (com.baidu.mapapi.animation, not served by any registry).
package com.baidu.mapapi.animation;

public abstract class Animation {
    long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
