/*
 * Changes the user's password. Save first requires the new and confirmation fields to match; if
 * they don't, it shows tv_confirm_password_err and stops. Otherwise it sends the stored user id
 * with the old and new passwords to requestModifyPassword. The resultData outcome ends in a
 * success toast and close, a wrong-old-password message on failure, or a network-error toast on
 * exception.
 */
package com.jallaza.glinx.user.ui

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.core.extension.hide
import com.jallaza.core.extension.show
import com.jallaza.glinx.R
import com.jallaza.glinx.user.vm.ModifyPassViewModel
import com.jallaza.glinx.utils.MyToasts
import kotlinx.android.synthetic.main.activity_modify_pass.*

/**
 * 修改密码
 */
class ModifyPassActivity : BaseBackActivity(), IMvmActivity {
    @BindViewModel
    lateinit var viewModel: ModifyPassViewModel

    override fun getLayoutId(): Int = R.layout.activity_modify_pass

    override fun initView() {
        initGestureDector()
        //设置为亮色的状态栏
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun initListener() {
        // Read once when listeners are set up; "" if no "userUUID" is stored.
        val userId = SPUtils.getInstance().getString("userUUID", "")
        btn_save.setOnClickListener {
            // Only equality is checked, so two empty fields pass through to the request.
            if (et_new_pass.text.toString() != et_confirm_pass.text.toString()){
                tv_confirm_password_err.show()
                return@setOnClickListener
            }
            // Clears an error left from an earlier mismatch.
            tv_confirm_password_err.hide()
            viewModel.requestModifyPassword(userId, et_old_pass.text.toString(), et_new_pass.text.toString())
        }
    }

    override fun dataObserver() {
        quickObserve(viewModel.resultData){
            onSuccess {
                MyToasts.show("修改成功")
                finish()
            }
            onException {
                MyToasts.show("网络错误")
            }
            // Every failure is reported as a wrong old password.
            onFailure {
                MyToasts.show("旧密码输入有误")
            }

        }
    }

    override fun initArgs(bundle: Bundle?): Boolean {
        return super<IMvmActivity>.initArgs(bundle)
    }
}
