/*
 * Runs the account-cancellation form: the user types a reason, and the submit button sends it to
 * the view model together with the stored user UUID. `dataObserver` watches `resultData` and sends
 * every outcome to `setResult`. `setResult` hides the input panel `ll_input` and shows the result
 * panel `ll_result`. On success it clears local user data, broadcasts a logout event, and points
 * the back button at the home screen. On any other outcome the back button reopens the input panel
 * so the user can retry.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.user.vm.CancelAccountViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.ext.hideKeyboard

class CancelAccountActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var viewModel: CancelAccountViewModel

    override fun initView() {
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Read once in `initView` and captured by the click listener, so every submit sends this
        // value; if nothing is stored under `userUUID`, an empty string is sent.
        val uuid = SPUtils.getInstance().getString("userUUID","")
        findViewById<EditText>(R.id.et_cancel).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Updates the counter with the current text length over 100, e.g. "12/100"; it
                // reads the field directly instead of using `s`, and nothing here stops input
                // beyond 100.
                findViewById<TextView>(R.id.tv_count).text =  "${findViewById<EditText>(R.id.et_cancel).text.toString().length}/100"
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Only a zero-length reason is rejected; a reason of spaces only still reaches the
            // view model.
            if(StringUtils.isEmpty(findViewById<EditText>(R.id.et_cancel).text.toString())){
                MyToasts.show("请输入原因")
                return@setOnClickListener
            }
            hideKeyboard(this)
            // No result is shown here; the panel changes only when `resultData` emits and
            // `dataObserver` reacts.
            viewModel.requestCancelAccount(uuid,findViewById<EditText>(R.id.et_cancel).text.toString())
        }
    }

    override fun dataObserver() {
        // Failure and exception are handled the same way, so the user sees one failure screen
        // whatever went wrong.
        quickObserve(viewModel.resultData) {
            onSuccess { setResult(true) }
            onFailure { setResult(false) }
            onException { setResult(false) }
        }
    }

    /**
     * Each call replaces the back button's click listener, so the button always acts on the latest
     * outcome.
     */
    private fun setResult(isSuccess: Boolean){
        if(!isSuccess){
            findViewById<ImageView>(R.id.iv_result).setImageResource(R.mipmap.img_fail_result)
            findViewById<TextView>(R.id.tv_result_title).text=resources.getString(R.string.feedback_fail_title)
            findViewById<TextView>(R.id.tv_result_content).text=resources.getString(R.string.cancel_fail_content)
            findViewById<Button>(R.id.btn_back).text = resources.getString(R.string.back_text)
            // Swaps the panels back so the reason already typed can be edited and submitted again.
            findViewById<Button>(R.id.btn_back).setOnClickListener {//返回注销原因
                findViewById<LinearLayout>(R.id.ll_input).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_result).visibility = View.GONE
            }
        }else{
            findViewById<ImageView>(R.id.iv_result).setImageResource(R.mipmap.img_success_result)
            findViewById<TextView>(R.id.tv_result_title).text=resources.getString(R.string.feedback_success_title)
            findViewById<TextView>(R.id.tv_result_content).text=resources.getString(R.string.cancel_success_content)
            findViewById<Button>(R.id.btn_back).text = resources.getString(R.string.back_text)
            // Runs as soon as success is shown, before the user taps anything, so the user counts
            // as logged out even if they leave without tapping back.
            UserInfoUtils.clearUserInfo()//清除用户数据
            LiveEventBus.get<String>("logout_success").post("logout_success")
            findViewById<Button>(R.id.btn_back).setOnClickListener {//返回首页
                startActivity(Intent(this,HomeActivity::class.java))//跳转主页
                finish()
            }
        }
        // Runs for both outcomes and hides the form only after the result views are filled, so the
        // panel never appears empty.
        findViewById<LinearLayout>(R.id.ll_input).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_result).visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.activity_cancel_account
}
