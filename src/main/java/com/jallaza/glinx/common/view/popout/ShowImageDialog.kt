/*
 * Shows the drawable imgRes full screen on a black window and status bar, with a back button that
 * dismisses the dialog.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.jallaza.glinx.R

class ShowImageDialog(context: Context, private val imgRes: Int) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_show_image)
        window?.setLayout(context.resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
        // The window!! calls throw if the dialog has no window.
        WindowInsetsControllerCompat(window!!, window!!.decorView).isAppearanceLightStatusBars = true
        window?.statusBarColor = ContextCompat.getColor(context, R.color.black)
        window?.setBackgroundDrawableResource(R.color.black)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.dialog_img).setImageResource(imgRes)
        findViewById<ImageView>(R.id.dialog_back).setOnClickListener { dismiss() }
    }
}
