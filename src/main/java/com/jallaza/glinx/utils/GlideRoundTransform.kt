/*
 * Glide transformation that center-crops to the requested size and then draws the result through a
 * shader into a same-size ARGB_8888 bitmap with rounded corners. The radius is dp times the system
 * display density. It lives in the companion object, so every instance shares it, and each new
 * construction overwrites it for all of them.
 */
package com.jallaza.glinx.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class GlideRoundTransform @JvmOverloads constructor(context: Context?, dp: Int = 4) : BitmapTransformation() {
    init {
        // For example, 4 dp at density 2.75 gives 11 px.
        radius = Resources.getSystem().displayMetrics.density * dp
    }

    /**
     * Cropping first means the corners are rounded on the final visible frame.
     */
    protected override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        return roundCrop(
            pool,
            TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        )!!
    }

    /**
     * Class name plus the rounded radius, for example "...GlideRoundTransform11" for 11 px.
     */
    val id: String
        get() = javaClass.name + Math.round(radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

    companion object {
        private var radius = 0f
        /**
         * Reuses a pooled bitmap of matching size when available and allocates one otherwise.
         * Clamp tiling is harmless because the rectangle matches the source exactly.
         */
        private fun roundCrop(pool: BitmapPool, source: Bitmap?): Bitmap? {
            if (source == null) return null
            var result = pool[source.width, source.height, Bitmap.Config.ARGB_8888]
            if (result == null) {
                result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(result)
            val paint = Paint()
            paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true
            val rectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
            canvas.drawRoundRect(rectF, radius, radius, paint)
            return result
        }
    }
}
