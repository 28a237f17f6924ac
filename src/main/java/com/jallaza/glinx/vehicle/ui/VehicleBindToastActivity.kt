/*
 * Shows the result of binding a vehicle, using the state and msg extras read in initArgs. On
 * failure it hides the continue button, shows the fail image and title, and uses msg or a default
 * text. On success the continue button opens VehicleBindActivity.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R
import kotlinx.android.synthetic.main.activity_bind_car_toast.*

class VehicleBindToastActivity : BaseBackActivity() ,IActivity{

    // Defaults to success when no extras arrive.
    private var state = true
    private var msg = ""

    override fun initView() {
        super.initView()
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (state == false) {
            //绑定失败
            continueBindCar.visibility = View.INVISIBLE
            bindCarTImage.setImageResource(R.mipmap.img_fail_result)
            bindCarTTitle.setText(R.string.feedback_fail_title)
            if (msg == "") {
                bindCarTText.setText(R.string.cancel_bind_fail_content)
            }else{
                bindCarTText.text = msg
            }
        }else{
            //绑定成功
            continueBindCar.setOnClickListener {
                startActivity(
                    Intent(
                        this,
                        VehicleBindActivity::class.java
                    )
                )
                // Finishing here keeps this screen out of the back stack behind the new bind
                // screen.
                finish()
            }
        }
        // Return closes the screen in both outcomes.
        bindCarTReturn.setOnClickListener { finish() }
    }

    override fun initArgs(extras: Bundle?): Boolean {
        state = extras?.getBoolean("state") ?: true
        msg = extras?.getString("msg") ?: ""
        return super.initArgs(extras)
    }


    override fun getLayoutId() = R.layout.activity_bind_car_toast
}
