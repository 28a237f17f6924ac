// Stand-in for AliPlayerFactory of the Aliyun player (com.aliyun.player, not served by a registry): only the members this project calls.
package com.aliyun.player;

import android.content.Context;
import android.view.SurfaceHolder;

import com.aliyun.player.source.UrlSource;

/** Makes plain players: the decoder and renderer are not rebuilt, a player only keeps its source, surface and state. */
public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new PlainPlayer();
    }

    private static class PlainPlayer implements AliPlayer {
        private UrlSource source;
        private SurfaceHolder display;
        private boolean prepared;
        private boolean started;

        @Override
        public void setDataSource(UrlSource source) {
            this.source = source;
            prepared = false;
            started = false;
        }

        @Override
        public void prepare() {
            prepared = source != null;
        }

        @Override
        public void start() {
            started = prepared;
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            display = holder;
        }

        /**
         * Does nothing in this stub, unlike the real player, which redraws its current frame on
         * the surface.
         */
        @Override
        public void redraw() {
        }

        @Override
        public void stop() {
            started = false;
        }

        @Override
        public void release() {
            stop();
            source = null;
            display = null;
            prepared = false;
        }
    }
}
