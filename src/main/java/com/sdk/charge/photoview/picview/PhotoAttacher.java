/*
 * Lets an ImageView be pinch-zoomed, dragged and double-tapped by drawing it through a matrix.
 * Touches go first to the scale detector, then to the gesture detector. Pinches and drags change
 * suppMatrix, and each change passes through checkAndDisplayMatrix, which shifts the image back
 * inside the view and sets baseMatrix followed by suppMatrix as the image matrix. update rebuilds
 * the fit whenever the layout size changes, and setScale animates zooms frame by frame.
 */
package com.sdk.charge.photoview.picview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * 手势缩放：双指缩放、拖动平移、双击在三档缩放间切换（见 PhotoTapListener）。
 * 图片先按 fitCenter 摆放，缩放与平移叠加在其上，平移时图片不离开视图。
 */
public class PhotoAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private static final float MINIMUM_SCALE = 1.0f;
    private static final float MEDIUM_SCALE = 1.75f;
    private static final float MAXIMUM_SCALE = 3.0f;
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * baseMatrix fits the drawable into the view; suppMatrix holds the user's zoom and pan.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused for every draw matrix; getDrawMatrix overwrites it on each call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so callers get this same object back, changed by the next call.
     */
    private final RectF displayRect = new RectF();
    /**
     * Scratch array reused by getScale; it holds no state between calls.
     */
    private final float[] matrixValues = new float[9];
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning early keeps a two-finger pinch from also panning the image.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }
        });
        gestureDetector.setOnDoubleTapListener(new PhotoTapListener(this));
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Pinching may go a little under the minimum; it springs back on release.
                if ((scale < MAXIMUM_SCALE || factor < 1f) && (scale > MINIMUM_SCALE * 0.75f || factor > 1f)) {
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getMinimumScale() {
        return MINIMUM_SCALE;
    }

    public float getMediumScale() {
        return MEDIUM_SCALE;
    }

    public float getMaximumScale() {
        return MAXIMUM_SCALE;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        // Scale is read from suppMatrix only, so 1 means the fitted size. The length of the first
        // column stays correct even if the matrix held a rotation.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /**
     * Zooms to scale around the focal point, in view coordinates; animated over 200 ms or at once.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (animate) {
            ViewUtils.postRunnable(imageView, new AnimatedZoom(getScale(), scale, focalX, focalY));
        } else {
            // setScale replaces suppMatrix, dropping the current pan; checkAndDisplayMatrix then
            // moves the image back inside the view.
            suppMatrix.setScale(scale, scale, focalX, focalY);
            checkAndDisplayMatrix();
        }
    }

    /**
     * Where the drawable is shown, in view coordinates; null without a drawable.
     */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Mapping the drawable's intrinsic bounds through the base and supp matrices gives its
        // on-screen rectangle.
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    public OnPhotoTapListener getOnPhotoTapListener() {
        return photoTapListener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return viewTapListener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Fits the current drawable into the view again and drops any zoom; called when the drawable
     * or the view size changes.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Without a drawable, a laid-out view or a positive intrinsic size, baseMatrix stays
        // identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly so the whole image fits, and centres it, like fitCenter.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        // Resetting suppMatrix drops any zoom and pan, so a size change shows the image fitted
        // again.
        suppMatrix.reset();
        imageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom and pan work in view coordinates
        // on the already fitted image.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Keeps the image inside the view: centred on an axis where it is smaller than the view,
     * otherwise with no gap at either edge.
     */
    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            float dx = 0, dy = 0;
            // In a 1000 px tall view, a 600 px image with top 100 moves by (400 / 2) - 100 = 100
            // to be centred. A 1500 px image with top 50 moves up by 50 so its top edge meets the
            // view's.
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            if (rect.width() <= viewWidth) {
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            // The correction goes into suppMatrix, so later gestures start from the corrected
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // While zoomed in, drags pan the image instead of turning the page.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(getScale() > MINIMUM_SCALE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing below the fitted size animates back to scale 1 around the image's
                // centre.
                if (getScale() < MINIMUM_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        setScale(MINIMUM_SCALE, rect.centerX(), rect.centerY(), true);
                    }
                }
                break;
        }
        // The scale detector runs first, so isInProgress is current when the gesture detector's
        // onScroll checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed so the detectors receive the full gesture, including the later
        // moves and the up event.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height refits; a pure move keeps the user's zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    public interface OnPhotoTapListener {
        /**
         * x and y are fractions of the shown image, 0 to 1.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * One animation frame after another until the zoom reaches its target.
     */
    private class AnimatedZoom implements Runnable {
        private final float focalX, focalY;
        private final float startScale, endScale;
        /**
         * Start time is taken when the runnable is created, so any delay before its first run
         * counts toward the 200 ms.
         */
        private final long startTime = System.currentTimeMillis();

        AnimatedZoom(float startScale, float endScale, float focalX, float focalY) {
            this.startScale = startScale;
            this.endScale = endScale;
            this.focalX = focalX;
            this.focalY = focalY;
        }

        @Override
        public void run() {
            // t is the elapsed fraction of 200 ms, clamped to 1 so the last frame lands on
            // endScale.
            float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = startScale + (endScale - startScale) * interpolator.getInterpolation(t);
            // The target scale is absolute, so the factor divides by the current scale. After 100
            // ms the interpolation of 0.5 gives 0.5, so a zoom from 1 to 1.75 aims at 1.375.
            float factor = scale / getScale();
            suppMatrix.postScale(factor, factor, focalX, focalY);
            checkAndDisplayMatrix();
            // The runnable posts itself again until t reaches 1.
            if (t < 1f) {
                ViewUtils.postRunnable(imageView, this);
            }
        }
    }
}
