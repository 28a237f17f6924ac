package com.sdk.charge.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 盖在页面内容之上的弹层：半透明遮罩 + 主体卡片。
 * showDialog 把自己加到 Activity 的内容区并播放进场动画，hidePopup 播放退场动画后移除，dismiss 立即移除。
 */
public abstract class BasePopupView extends FrameLayout {
    /**
     * Shared by the enter and exit animations, for both the mask and the main view.
     */
    private static final long ANIMATION_DURATION = 200;

    public BasePopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 0 slides the main view up from the bottom, 1 down from the top; any other value only fades.
     */
    protected abstract int getAnimationDirection();

    protected abstract View getMainView();

    protected abstract View getMaskView();

    /**
     * Id the popup takes in the window, so a popup of the same kind already there is replaced.
     */
    protected abstract int getPopViewId();

    /**
     * Receives the data passed to showDialog, before the popup appears.
     */
    protected void onDataReceived(Object data) {
    }

    /**
     * Called once the enter animation has ended.
     */
    public void onPopupShown() {
    }

    public void showDialog(Activity activity, Object data) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Showing again while already attached skips re-adding; it only delivers the data and
        // replays the enter animation.
        if (getParent() != content) {
            // The id is set first. Since this view is not in content yet, the lookup finds only an
            // older popup with the same id.
            setId(getPopViewId());
            View old = content.findViewById(getPopViewId());
            if (old != null) {
                content.removeView(old);
            }
            // A popup still attached elsewhere is detached first, because addView throws for a
            // view that has a parent.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The data arrives after the popup is attached but before the animation starts.
        onDataReceived(data);
        animateIn();
    }

    public boolean isShowing() {
        // Any parent counts as showing, including during the exit animation.
        return getParent() != null;
    }

    /**
     * Plays the exit animation, then removes the popup.
     */
    public void hidePopup() {
        // Hiding twice, or before showing, does nothing.
        if (!isShowing()) {
            return;
        }
        View mask = getMaskView();
        if (mask != null) {
            mask.animate().alpha(0).setDuration(ANIMATION_DURATION).start();
        }
        View main = getMainView();
        // A sliding popup keeps full alpha and moves off-screen; any other popup stays in place
        // and fades.
        main.animate().translationY(offscreenOffset(main)).alpha(slides() ? 1 : 0)
                .setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared because the view's animator keeps its listener for later
                        // animations.
                        getMainView().animate().setListener(null);
                        dismiss();
                    }
                }).start();
    }

    /**
     * Removes the popup at once, without animation.
     */
    public void dismiss() {
        // Does nothing when already detached, so an exit animation ending after an earlier dismiss
        // is harmless.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void animateIn() {
        View mask = getMaskView();
        if (mask != null) {
            mask.setAlpha(0);
            mask.animate().alpha(1).setDuration(ANIMATION_DURATION).start();
        }
        final View main = getMainView();
        // A sliding popup starts opaque and off-screen; a fading one starts transparent in place.
        main.setAlpha(slides() ? 1 : 0);
        // Before the first layout the height is unknown; the screen height keeps it out of sight.
        main.setTranslationY(offscreenOffset(main));
        main.animate().translationY(0).alpha(1).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        main.animate().setListener(null);
                        onPopupShown();
                    }
                }).start();
    }

    private boolean slides() {
        return getAnimationDirection() == 0 || getAnimationDirection() == 1;
    }

    private float offscreenOffset(View main) {
        int height = main.getHeight() > 0 ? main.getHeight() : getResources().getDisplayMetrics().heightPixels;
        switch (getAnimationDirection()) {
            case 0:
                return height;
            case 1:
                return -height;
            default:
                return 0;
        }
    }
}
