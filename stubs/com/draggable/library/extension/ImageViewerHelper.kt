// Stand-in for ImageViewerHelper of DraggableImageViewer (com.draggable.library, not served by a registry): only the members this project calls.
package com.draggable.library.extension

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

object ImageViewerHelper {

    /**
     * Shows the images (paths or URLs) full screen on black, one a page, swiped sideways, opening on [index];
     * a tap closes the viewer. The download button is not rebuilt ([showDownButton] is accepted and not used).
     */
    fun showImages(context: Context, images: List<String>, index: Int = 0, showDownButton: Boolean = true) {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val pager = RecyclerView(context)
        pager.setBackgroundColor(Color.BLACK)
        pager.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val image = ImageView(parent.context)
                image.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                image.scaleType = ImageView.ScaleType.FIT_CENTER
                // Only a tap closes this viewer; an image cannot be dragged away to close it as in
                // DraggableImageViewer.
                image.setOnClickListener { dialog.dismiss() }
                return object : RecyclerView.ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                Glide.with(holder.itemView).load(images[position]).into(holder.itemView as ImageView)
            }

            override fun getItemCount(): Int = images.size
        }
        pager.scrollToPosition(index.coerceIn(0, maxOf(0, images.size - 1)))
        dialog.setContentView(pager)
        dialog.show()
    }
}
