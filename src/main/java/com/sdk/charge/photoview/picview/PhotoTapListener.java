/*
 * Handles taps on a zoomable photo through a PhotoAttacher. A double tap steps the zoom from
 * medium to maximum to minimum, centred on the tap point. A single tap is reported to the photo
 * tap listener as a fraction of the displayed image when it lands inside it. Otherwise it goes to
 * the view tap listener. With no attacher, both handlers return false.
 */
package com.sdk.charge.photoview.picview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoTapListener implements GestureDetector.OnDoubleTapListener {

    private PhotoAttacher attacher;// 手势图片缩放

    public PhotoTapListener(PhotoAttacher attacher) {
        setAttacher(attacher);
    }

    // 手势图片缩放
    public void setAttacher(PhotoAttacher attacher) {
        this.attacher = attacher;
    }


    @Override
    public boolean onDoubleTap(MotionEvent ev) {

        // 判空
        if(attacher == null){
            return false;
        }
        try {
            // 图片缩放
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // With scales 1, 1.75 and 3: scale 1 goes to 1.75, 1.75 goes to 3, and 3 or more goes
            // back to 1.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // 忽略越界异常
        }

        // True even when the bounds exception was swallowed, so the gesture counts as consumed.
        return true;

    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {

        // Only the completed double tap is acted on, not its down, move and up events.
        return false;

    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {

        // 判空
        if(attacher == null){
            return false;
        }

        // 图片缩放
        ImageView imageView = attacher.getImageView();

        if (attacher.getOnPhotoTapListener() != null) {

            RectF displayRect = attacher.getDisplayRect();

            if (null != displayRect) {
                final float x = ev.getX(), y = ev.getY();

                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {

                    // Tap position relative to the drawn image. For example, left 100, width 400
                    // and x 300 give 0.5.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();

                    attacher.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    return true;
                }
            }
        }

        // Reached for taps outside the image, a null display rect, or no photo listener.
        if (attacher.getOnViewTapListener() != null) {
            attacher.getOnViewTapListener().onViewTap(imageView, ev.getX(),ev.getY());
        }
        // False even when the view listener ran.
        return false;

    }

}
