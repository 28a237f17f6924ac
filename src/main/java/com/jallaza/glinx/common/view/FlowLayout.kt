/*
 * Wraps children into rows. onMeasure walks the visible children to find the widest row and the
 * sum of row heights, and onLayout repeats the same walk to place them. Both passes must apply the
 * same wrap rule, or children would be placed outside the measured area. GONE children take no
 * space.
 */
package com.jallaza.glinx.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils

/**
 * 流式布局：子 View 从左到右排列，放不下时换行；子 View 之间横竖各留 10dp
 */
class FlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val spacing = SizeUtils.dp2px(10f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Children wrap at the available width; an unbounded width keeps them on one line.
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else widthSize - paddingLeft - paddingRight

        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            val h = child.measuredHeight
            // A row breaks only after its first child, so a child wider than the row gets a line
            // of its own rather than leaving an empty line. Example with a 300 px row and 10 px
            // spacing: widths 120 and 150 fill 280, and a 40 would need 330, so it wraps.
            if (lineWidth > 0 && lineWidth + spacing + w > maxLineWidth) {
                usedWidth = maxOf(usedWidth, lineWidth)
                usedHeight += lineHeight + spacing
                lineWidth = w
                lineHeight = h
            } else {
                lineWidth += if (lineWidth > 0) spacing + w else w
                lineHeight = maxOf(lineHeight, h)
            }
        }
        usedWidth = maxOf(usedWidth, lineWidth)
        // The loop closes a row only when a later child breaks it, so the last row is added here.
        usedHeight += lineHeight

        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val w = child.measuredWidth
            val h = child.measuredHeight
            // Because x already includes paddingLeft and the trailing spacing, this is the measure
            // test lineWidth + spacing + w > maxLineWidth, so the rows match whenever the laid-out
            // width equals the measured one.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight + spacing
                lineHeight = 0
            }
            child.layout(x, y, x + w, y + h)
            x += w + spacing
            lineHeight = maxOf(lineHeight, h)
        }
    }
}
