/*
 * Drives the real-name form. initData requests a token and the token observer stores it. A submit
 * click validates the input, then either asks for the token again if it is missing or sends the
 * form through realName with a loading dialog shown. Outcomes arrive through the realNameReg
 * observers, which hide the dialog and then either open the result screen or show a toast.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.common.unit.StringUtils
import com.jallaza.glinx.utils.Const
import com.jallaza.glinx.utils.ExtraKey
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.vm.VideoViewModel
import com.zhan.ktwing.utils.IntentUtils
import org.json.JSONObject

/**
 * 车辆实名认证：填写车主姓名和身份证号，连同启动时给出的 vin、iccID 提交。
 * 进入时先取认证 token，提交时放进请求；结果用 ResultActivity 显示：成功 type 1，失败 type 2 带失败信息。
 */
class IdentityAuthenticationActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var videoViewModel: VideoViewModel

    /**
     * Created on first use with this activity's fragment manager.
     */
    private val mLoading: LoadingDialog by lazy { LoadingDialog.create(supportFragmentManager) }

    private var vin = ""
    private var iccID = ""
    /**
     * Null until the token LiveData emits; an emission without a token sets it back to null.
     */
    private var authToken: String? = null

    override fun getLayoutId() = R.layout.activity_identity_authentication

    override fun initView() {
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Missing extras become empty strings and are still sent.
        vin = intent.getStringExtra("vin") ?: ""
        iccID = intent.getStringExtra("iccID") ?: ""
        findViewById<TextView>(R.id.tv_identity_vin).text = vin
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_identity_submit).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_identity_name).text.toString().trim()
            val idNumber = findViewById<EditText>(R.id.et_identity_number).text.toString().trim()
            if (name.isEmpty()) {
                MyToasts.show("请输入车主姓名")
                return@setOnClickListener
            }
            if (!StringUtils.isId(idNumber)) {
                MyToasts.show("请输入正确的身份证号")
                return@setOnClickListener
            }
            // token 还没取到时重新去取，取到后再提交
            if (authToken.isNullOrEmpty()) {
                MyToasts.show(resources.getString(R.string.default_net_error))
                videoViewModel.getToken()
                return@setOnClickListener
            }
            // The resulting body is {"token": authToken, "request_data": {brandid, vin, iccid,
            // username, ownercertid}}.
            val requestData = JSONObject()
            requestData.put("brandid", Const.BRAND_ID)
            requestData.put("vin", vin)
            requestData.put("iccid", iccID)
            requestData.put("username", name)
            requestData.put("ownercertid", idNumber)
            val param = JSONObject()
            param.put("token", authToken)
            param.put("request_data", requestData)
            mLoading.show()
            videoViewModel.realName(param.toString())
        }
    }

    override fun initData() {
        videoViewModel.getToken()
    }

    override fun dataObserver() {
        videoViewModel.token.observe(this) {
            authToken = it?.token
        }
        videoViewModel.realNameReg.observe(this) {
            mLoading.hide()
            showResult(1, null)
        }
        // The first handler shows the generic network error; the second receives a message and
        // opens the failure screen with it.
        videoViewModel.realNameReg.observerError(this, {
            mLoading.hide()
            MyToasts.show(resources.getString(R.string.default_net_error))
        }, { msg ->
            mLoading.hide()
            showResult(2, msg)
        })
    }

    private fun showResult(type: Int, errorMessage: String?) {
        val intent = Intent(this, ResultActivity::class.java)
        IntentUtils.fillIntentArguments(intent, arrayOf(ExtraKey.TYPE to type, ExtraKey.ERROR_MESSAGE to errorMessage))
        startActivity(intent)
        // Only success closes this screen. After a failure it stays beneath the result screen with
        // the form still filled in.
        if (type == 1) finish()
    }
}
