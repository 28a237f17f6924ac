/*
 * Shows a full-window tip dialog with no dimming and a transparent status bar, holding a text and
 * an image placed from a pair of screen coordinates. Tapping the content area dismisses it. Views
 * exist as soon as the constructor ends, because setContentView runs in init. So setText and
 * setDialogLocation can be chained right away before show.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat
import com.jallaza.glinx.R

class MiniTipsDialog(
    private val activity: Activity
) : Dialog(activity) {
    init {
        setContentView(R.layout.dialog_mini_tips)

        window?.setBackgroundDrawableResource(R.drawable.bg_mini_dialog)

        // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
        window?.setLayout(-1, -1)
        window?.attributes?.dimAmount = 0f
        // Light status bar appearance asks for dark status icons. window!! throws if the dialog
        // has no window.
        WindowInsetsControllerCompat(window!!, window!!.decorView).isAppearanceLightStatusBars = true
        window?.statusBarColor = Color.TRANSPARENT
        findViewById<LinearLayout>(R.id.mini_dialog_content).setOnClickListener { dismiss() }
    }

    fun setText(text: String): MiniTipsDialog {
        findViewById<TextView>(R.id.mini_dialog_text).text = text
        return this
    }

    /**
     * Takes location as [x, y]. The text gets a left margin of x/2, and the image gets a left
     * margin of x and a top margin of y. Above API 30 the top margin is reduced by the status bar
     * height, so y=400 with a 60px bar gives 340. The params are rebuilt as
     * RelativeLayout.LayoutParams copied from the current ones.
     */
    fun setDialogLocation(location: IntArray): MiniTipsDialog {
        findViewById<TextView>(R.id.mini_dialog_text).layoutParams =
            RelativeLayout.LayoutParams(findViewById<TextView>(R.id.mini_dialog_text).layoutParams)
                .also {
                    it.setMargins(
                        location[0] / 2,
                        0, 0, 0
                    )
                }
        findViewById<ImageView>(R.id.mini_dialog_img).layoutParams =
            RelativeLayout.LayoutParams(findViewById<ImageView>(R.id.mini_dialog_img).layoutParams)
                .also {
                    it.setMargins(
                        location[0],
                        location[1] - if (Build.VERSION.SDK_INT > 30) getStatusHeight() else 0,
                        0,
                        0
                    )
                }
        return this
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Reads the system status_bar_height dimension; unlike the popup's lookup, a missing resource
     * is not caught here.
     */
    private fun getStatusHeight(): Int =
        activity.applicationContext.resources.getDimensionPixelSize(
            activity.applicationContext.resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android",
            ),
        )
}
