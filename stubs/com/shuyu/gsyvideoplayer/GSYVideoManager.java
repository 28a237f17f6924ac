// Stand-in for GSYVideoManager of GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by a registry): only the members this project calls.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/** Keeps the players that have started; no video engine is rebuilt. */
public class GSYVideoManager {
    private static final List<StandardGSYVideoPlayer> players = new ArrayList<>();

    public static void add(StandardGSYVideoPlayer player) {
        if (!players.contains(player)) players.add(player);
    }

    /** Stops and forgets every player. */
    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(players)) player.release();
        players.clear();
    }
}
