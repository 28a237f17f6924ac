package com.sdk.charge.photoview.picview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的图片
 */
public class PhotoView extends ImageView {
    private PhotoAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces any scaleType from XML with MATRIX, because the attacher sets it after
        // super has read the attributes.
        attacher = new PhotoAttacher(this);
    }

    /**
     * A new picture, e.g. once Glide has loaded it, is fitted into the view again.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // super comes first so that update sees the new drawable's intrinsic size.
        super.setImageDrawable(drawable);
        // The ImageView constructor may set a drawable before the attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }
}
