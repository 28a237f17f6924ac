/*
 * Reserves a gap after every item except the last in getItemOffsets, then paints a rectangle into
 * that gap in onDraw. The rectangle goes below each child in vertical lists and to its right
 * otherwise, so any orientation value other than VERTICAL is drawn as horizontal.
 */
package com.jallaza.glinx.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R

/**
 * 电子围栏列表的分隔线：相邻两项之间一条 1px 的线，最后一项之后不画
 */
class ElectronicFenceDivider(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.color_e7e7e7) }
    /**
     * Thickness in pixels, used for both the reserved gap and the painted rectangle so the two
     * line up.
     */
    private val size = 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isLast(view, parent)) {
            outRect.setEmpty()
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size)
        } else {
            outRect.set(0, 0, size, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only attached children are visited, so items scrolled off screen are not drawn.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            if (orientation == LinearLayoutManager.VERTICAL) {
                val top = child.bottom.toFloat()
                // Runs across the list width inside its horizontal padding, from child.bottom down
                // one pixel.
                c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + size, paint)
            } else {
                val left = child.right.toFloat()
                c.drawRect(left, parent.paddingTop.toFloat(), left + size, (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A missing adapter counts as zero items, so the comparison becomes -1, the position
        // RecyclerView reports for a view it can no longer map to the adapter.
        return position == (parent.adapter?.itemCount ?: 0) - 1
    }
}
