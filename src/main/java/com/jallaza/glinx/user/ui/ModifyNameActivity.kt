/*
 * Lets the user change their nickname. The current name arrives as the "name" extra and prefills
 * the field. Every edit is checked with regexName: blank or invalid text greys out and disables
 * the title-bar save action and shows tv_error. Saving puts the text and the stored "userUUID"
 * into a NickNameBean for viewModel.examineUserName. The nameResponse observer then either flags a
 * duplicate or confirms, broadcasts the new name and closes the screen.
 */
package com.jallaza.glinx.user.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.user.data.response.NickNameBean
import com.jallaza.glinx.user.vm.ModifyNameViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible
import kotlinx.android.synthetic.main.activity_modify_name.*
import java.util.regex.Pattern

class ModifyNameActivity : BaseBackActivity(), IMvmActivity {

    private var userName: String? = null

    @BindViewModel
    lateinit var viewModel: ModifyNameViewModel

    /** 当前用户id**/
    var userId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseBackActivity>.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int  = R.layout.activity_modify_name

    override fun initArgs(extras: Bundle?): Boolean {
        userName = extras?.getString("name")
        return super<IMvmActivity>.initArgs(extras)
    }

    override fun initView() {
        initGestureDector()
        //设置为亮色的状态栏
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        et_name.setText(Editable.Factory.getInstance().newEditable(userName))
        // Puts the cursor after the last character of the prefilled name.
        et_name.setSelection(et_name.text.toString().length)
        // Save starts enabled in the brand colour; the watcher only runs on edits, so the
        // prefilled name is not checked until save is tapped.
        modifyNameTitleBar.setSettingTvColor(resources.getColor(R.color.color_004679))
    }

    override fun initListener() {
        userId = SPUtils.getInstance().getString("userUUID", "")
        modifyNameTitleBar.doSetting {
            // Repeats the watcher's checks so that tapping save on the untouched prefilled text
            // still validates it; trim makes an all-space entry such as "  " count as empty.
            if (et_name.text.toString().trim().isEmpty()) {
                tv_error.visible()
                return@doSetting
            }
            if (!regexName(et_name.text.toString())){
                tv_error.visible()
                return@doSetting
            }
            val nickNameBean = NickNameBean()
            nickNameBean.newNickName = et_name.text.toString()
            val userid = SPUtils.getInstance().getString("userUUID")
            nickNameBean.userId = userid
            //点击保存，收起键盘
            KeyboardUtils.hideSoftInput(et_name)
            // The answer comes back through viewModel.nameResponse and is handled in dataObserver.
            viewModel.examineUserName(nickNameBean)
        }
        iv_clearer.setOnClickListener {
            et_name.setText("")
        }
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //输入变化时隐藏重名提示
                repeat_name.invisible()
                if (et_name.text.toString().trim().isEmpty() || !regexName(et_name.text.toString())){
                    //名字为空或格式不正确，保存按钮置灰不可点击
                    modifyNameTitleBar.setSettingTvColor(resources.getColor(R.color.gray_text))
                    modifyNameTitleBar.setSettingTextEnable(false)
                    tv_error.visible()
                    return
                }
                modifyNameTitleBar.setSettingTvColor(resources.getColor(R.color.color_004679))
                modifyNameTitleBar.setSettingTextEnable(true)
                tv_error.invisible()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun dataObserver() {
        quickObserve(viewModel.nameResponse) {
            onSuccess {
                // A false result means the name is taken, so both the duplicate hint and the error
                // label are shown and the screen stays open.
                if (!it!!){
                    //用户名重复
                    repeat_name.visible()
                    tv_error.visible()
                }else{
                    MyToasts.show(getString(R.string.update_user_name_success))
                    // Subscribers on the "modify_name" key receive the saved name as a String.
                    LiveEventBus.get("modify_name", String::class.java).post(et_name.text.toString())
                    // Closes the screen 2000 ms later, so the success toast shows first.
                    et_name.postDelayed({ finish() },2000)

                }
            }
            onFailure {
            }
            onException {
                MyToasts.show("网络错误")
            }
        }
    }

    //名字规范：1-10位字母数字下划线中文
    private fun regexName(name : String): Boolean {
        val compile =
            Pattern.compile("^[\\u4e00-\\u9fa5_a-zA-Z0-9_]{1,10}$")
        val m = compile.matcher(name)
        return m.matches()
    }
}
