/*
 * Static view helpers: postRunnable queues work for the view's next animation frame, and
 * getGreenComponent reads bits 8–15 of an int.
 */
package com.sdk.charge.photoview.picview;

import android.view.View;

public class ViewUtils {

    public static void postRunnable(View view, Runnable runnable) {
        doPostRunnable(view, runnable);
    }

    private static void doPostRunnable(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

    public static int getGreenComponent(int paramInt) {
        // The shift binds before the mask, so 0x00AABBCC gives 0xBB.
        return 0xFF & paramInt >> 8;
    }

}
