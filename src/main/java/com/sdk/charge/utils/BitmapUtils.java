/*
 * Turns a Base64 string into a Bitmap. It returns null instead of throwing when the text cannot be
 * Base64-decoded or when BitmapFactory cannot read the bytes as an image.
 */
package com.sdk.charge.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {
    public static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;
        try {
            byte[] binaryData = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }
}
