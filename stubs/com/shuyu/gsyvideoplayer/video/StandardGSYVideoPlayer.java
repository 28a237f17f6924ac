// Stand-in for StandardGSYVideoPlayer of GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by a registry): only the members this project calls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A plain player view: a black area with the title, back, start and fullscreen buttons. The video engine and renderer
 * are not rebuilt; the view keeps the URL and whether it plays, and the start button toggles playing.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;

    private final ImageView backButton;
    private final ImageView startButton;
    private final ImageView fullscreenButton;
    private final TextView titleView;
    private String url;
    private boolean needOrientationUtils;
    private boolean touchWidget = true;
    private int state = STATE_NORMAL;
    private VideoAllCallBack videoAllCallBack;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.TOP);
        titleParams.leftMargin = size;
        addView(titleView, titleParams);
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        startButton.setOnClickListener(v -> {
            if (state == STATE_PLAYING) onVideoPause();
            else startPlayLogic();
        });
    }

    /** @return whether the URL is set */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // cacheWithPlay is ignored here, while in the library it makes the video be cached as it
        // plays.
        this.url = url;
        titleView.setText(title);
        state = STATE_NORMAL;
        return url != null;
    }

    public String getUrl() {
        return url;
    }

    public int getCurrentState() {
        return state;
    }

    public boolean isNeedOrientationUtils() {
        return needOrientationUtils;
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
        this.needOrientationUtils = needOrientationUtils;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public View getStartButton() {
        return startButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Whether sliding on the view may change progress, volume or brightness (nothing to change here). */
    public void setIsTouchWiget(boolean isTouchWiget) {
        // The flag is stored but nothing reads it, while the library uses it to turn those slide
        // gestures on or off.
        touchWidget = isTouchWiget;
    }

    public void startPlayLogic() {
        // Only the state, the icon and the manager's list change here; unlike the library, no URL
        // is loaded or played.
        if (url == null || url.isEmpty()) return;
        state = STATE_PLAYING;
        startButton.setImageResource(android.R.drawable.ic_media_pause);
        GSYVideoManager.add(this);
    }

    public void onVideoPause() {
        if (state != STATE_PLAYING) return;
        state = STATE_PAUSE;
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void onVideoResume() {
        if (state != STATE_PAUSE) return;
        state = STATE_PLAYING;
        startButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    /** Stops playing (GSYVideoManager.releaseAllVideos). */
    public void release() {
        state = STATE_NORMAL;
        startButton.setImageResource(android.R.drawable.ic_media_play);
    }
}
