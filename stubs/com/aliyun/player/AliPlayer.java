// Stand-in for AliPlayer of the Aliyun player (com.aliyun.player, not served by a registry): only the members this project calls.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.source.UrlSource;

public interface AliPlayer {
    void setDataSource(UrlSource source);

    void prepare();

    void start();

    /** The surface to draw on; null detaches it. */
    void setDisplay(SurfaceHolder holder);

    void redraw();

    void stop();

    void release();
}
