/*
 * Draws one resource bitmap centered in the view and scaled about the view's center. onSizeChanged
 * must run before onDraw: it sets the centering offsets and a small scale that fits the whole
 * image, then starts currentScale at it. onDraw applies that scale to the canvas and draws at the
 * offsets.
 */
package com.jallaza.glinx.common.view.imageView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.jallaza.glinx.R

/**
 *  支持 缩放 图片 View
 *
 */

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var bitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.mipmap.carservice_myservice)

    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var originOffsetX: Float = 0f //初始化偏移量

    private var originOffsetY: Float = 0f


    private val scaleCoefficient = 1.5F

    private var smallScale: Float = 0f //小缩放比例，使得图片显示完整
    private var bigScale: Float = 0f    //大缩放比例
    private var currentScale: Float = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Offsets center the unscaled bitmap, so a 400-wide bitmap in a 300-wide view gives -50.
        originOffsetX = (width - (bitmap?.width ?: 0)) / 2f
        originOffsetY = (height - (bitmap?.height ?: 0)) / 2f
        //为了保证无论宽图还是长图，都能完整显示
        if ((bitmap?.width ?: 0).toFloat() / (bitmap?.height ?: 0) > width.toFloat() / height){ //宽图
            // Example: a 400x200 bitmap in a 300x300 view has aspect 2 over 1, so smallScale is
            // 300/400 = 0.75 and bigScale is 300/200 × 1.5 = 2.25.
            smallScale = width / (bitmap?.width ?: 0).toFloat()  //因为是宽图，所以为了完全显示宽，所以就是屏幕的宽 除以 图片的宽
             bigScale = height / (bitmap?.height ?: 0).toFloat() * scaleCoefficient
        }else{
            bigScale = width / (bitmap?.width ?: 0).toFloat() * scaleCoefficient
            smallScale = height / (bitmap?.height ?: 0).toFloat()
        }
        currentScale = smallScale   //初始化当前的缩放值
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //以屏幕中心缩小图片
        canvas?.scale(currentScale, currentScale, width.div(2f), height.div(2f))

        if (bitmap != null && canvas != null){
            canvas.drawBitmap(bitmap!!, originOffsetX, originOffsetY, paint)
        }
    }

}
