/*
 * Shows a checking-for-updates dialog that cannot be closed by touching outside it, with an icon
 * that spins from the moment the dialog is constructed.
 */
package com.jallaza.glinx.common.view.popout

import android.animation.ObjectAnimator
import android.content.Context
import android.app.Dialog
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.jallaza.glinx.R

/**
 * 检测更新页面
 */
class CheckUpdateInfoDialog(private val activity: Context) : Dialog(activity) {
    private lateinit var rotateAnimator: ObjectAnimator
    private var animaTimer: CountDownTimer? = null

    init {
        setContentView(R.layout.dialog_check_update_info)

        // The width is three quarters of the screen, e.g. 810 px on a display 1080 px wide.
        window?.setLayout(activity.resources.displayMetrics.widthPixels * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(R.drawable.bg_dialog_inset)
        setCanceledOnTouchOutside(false)

        // Thirty full turns over 30000 ms with a linear interpolator give a steady one turn per
        // second; the animation runs once and stops after 30 seconds.
        rotateAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.check_update_info_img), View.ROTATION, 0f, 360f * 30).apply {
            interpolator = LinearInterpolator()
            duration = 30000
        }

        rotateAnimator.start()
    }

}
