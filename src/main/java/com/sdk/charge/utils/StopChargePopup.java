/*
 * Shows a full-screen popup whose content slides up from the bottom and offers a stop action, a
 * cancel action and a background tap. show inflates popup_stop_charge into a focusable
 * PopupWindow, wires each action to dismissWithAnimation, and starts slideUp on the content view
 * once the window is shown. dismissWithAnimation slides the same view down and dismisses the
 * window only when that animation ends, so the window stays open for those 200 ms. An exception
 * while building or showing the popup is caught and the popup does not appear.
 */
package com.sdk.charge.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sdk.charge.R;

public class StopChargePopup {

    /**
     * Callback run when the stop view is tapped, right after the close animation starts.
     */
    public interface OnStopListener {
        void onStop();
    }

    public static void show(Activity activity, View anchorView, OnStopListener listener) {
        try {
            // Inflated without a parent, so the root's layout params from the XML are not applied;
            // the PopupWindow's MATCH_PARENT size sets the window size.
            View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_stop_charge, null);

            TextView tvStop = (TextView) popupView.findViewById(R.id.tv_stop);

            PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);

            View contentView = popupView.findViewById(R.id.content_view);

            // The listener fires at once, while the content is still sliding out, not after the
            // popup is dismissed; a null listener just closes the popup.
            tvStop.setOnClickListener(v -> {
                dismissWithAnimation(popup, contentView);
                if (listener != null) {
                    listener.onStop();
                }
            });

            popupView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissWithAnimation(popup, contentView));

            // 点击背景关闭弹窗
            popupView.findViewById(R.id.background).setOnClickListener(v -> dismissWithAnimation(popup, contentView));

            popup.setContentView(popupView);

            // 显示在屏幕底部
            popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            slideUp(contentView);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private static void slideUp(View view) {
        // Y runs from 1 to 0 of the view's own height: the content starts one full height below
        // its resting place and ends in place over 350 ms, easing in and out.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0
        );
        animation.setDuration(350);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(animation);
    }

    private static void dismissWithAnimation(PopupWindow popup, View view) {
        // Reverse of slideUp: from in place to one full height down over 200 ms, accelerating, so
        // the content leaves before the window goes.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1
        );
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            // Dismissing here rather than right after startAnimation lets the slide-out finish;
            // dismissing first would cut it off.
            @Override public void onAnimationEnd(Animation animation) {
                popup.dismiss();
            }
        });
        view.startAnimation(animation);
    }
}
