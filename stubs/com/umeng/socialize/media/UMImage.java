// Stand-in for UMImage of UMeng Share (com.umeng.socialize, not served by a registry): only the members this project calls.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** An image to share: a bitmap, or a drawable resource decoded when made. */
public class UMImage extends BaseMediaObject {

    /** How an image too large for the platform is made smaller: lower JPEG quality, or fewer pixels. */
    public enum CompressStyle {
        SCALE, QUALITY
    }

    private final Bitmap bitmap;
    private CompressStyle compressStyle = CompressStyle.SCALE;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public Bitmap asBitmap() {
        return bitmap;
    }

    public CompressStyle getCompressStyle() {
        return compressStyle;
    }

    public void setCompressStyle(CompressStyle compressStyle) {
        this.compressStyle = compressStyle;
    }
}
