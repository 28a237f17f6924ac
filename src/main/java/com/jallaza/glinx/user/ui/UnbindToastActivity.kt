/*
 * Shows the result screen after an unbind attempt, in either a success or a failure state.
 * initArgs reads a boolean "state" from the launch bundle into success; initView then swaps the
 * image and texts to the failure resources when it is false and makes the return button close the
 * screen.
 */
package com.jallaza.glinx.user.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.base.IActivity
import com.jallaza.glinx.R

/**
 *  解绑成功或失败提示页
 */
class UnbindToastActivity : BaseBackActivity(), IActivity {
    /**
     * Chooses the layout state; initView reads it only once, so the failure texts appear only if
     * initArgs has already stored false here.
     */
    private var success = true


    override fun initWidows() {
        super.initWidows()
    }

    override fun initBefore() {
        super.initBefore()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unbind_toast
    }

    override fun initView() {
        super.initView()
        initGestureDector()
        // The layout's own image and texts are the success state; only failure needs overriding.
        if(!success) {
            findViewById<ImageView>(R.id.unbindImg)
                .setImageResource(R.mipmap.img_fail_result)
            findViewById<TextView>(R.id.unbindTitle).setText(R.string.unbind_fail_title)
            findViewById<TextView>(R.id.unbindContent).setText(R.string.unbind_fail_content)
            findViewById<TextView>(R.id.unbindReturnBtn).setText(R.string.back_text)
        }
        findViewById<TextView>(R.id.unbindReturnBtn).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun initListener() {
        super.initListener()
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        // A null bundle gives true, but a non-null bundle without "state" gives false, because
        // getBoolean falls back to false.
        success = bundle?.getBoolean("state")?:true
        return super.initArgs(bundle)
    }
}
