package com.sdk.charge.photoview.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 相册图片的解码与方向校正
 */
public class BitmapUtils {

    /**
     * Decodes the whole file; null when it is missing or not an image.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Clockwise rotation in degrees (0, 90, 180 or 270) stored in the file's EXIF orientation.
     */
    public static int getExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A file whose EXIF data cannot be read, such as a missing one, is treated as
            // unrotated.
            return 0;
        }
    }

    /**
     * A new bitmap turned by degrees; a null bitmap or no rotation returns the bitmap itself.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Any multiple of 360 counts as no rotation. The same instance comes back, so recycling
        // the source would also recycle the result.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the turned pixels. For 90 and 270 the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
