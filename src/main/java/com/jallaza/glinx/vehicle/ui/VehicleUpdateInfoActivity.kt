/*
 * Shows a vehicle OTA update screen. It reads the vin, task id, title and content from SPUtils
 * preferences, and the user must tick the agreement before installing. Confirming the dialog
 * starts a 30-second timer, calls the view model's updateOTAInformation and shows
 * checkUpdateInfoDialog. Results come from two places: updateStateData success closes the screen,
 * and "query_upgrade" JSON events refresh the text and close it on status 112 or 113. finish
 * cancels the timer so its onFinish cannot run after the screen closes.
 */
package com.jallaza.glinx.vehicle.ui

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.common.view.popout.CarUnbindDialog
import com.jallaza.glinx.common.view.popout.CheckUpdateInfoDialog
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp
import com.jallaza.glinx.vehicle.vm.VehicleMainViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_update_info.*

class VehicleUpdateInfoActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var vehicleMainViewModel: VehicleMainViewModel

    lateinit var checkUpdateInfoDialog: CheckUpdateInfoDialog

    var taskCarId = ""
    var vin = ""
    private var isAgreement = false

    // All agreement toggles go through here, so isAgreement and the checkbox image never disagree.
    // The install button reads isAgreement to decide whether to proceed.
    private fun setAgreement(boolean: Boolean) {
        isAgreement = boolean
        if (isAgreement) {
            agreement_img.setImageResource(R.mipmap.login_icon_checkbox_checked)
        } else {
            agreement_img.setImageResource(R.mipmap.login_icon_checkbox_not)
        }
    }


    override fun initView() {
        initGestureDector()
        SPUtils.getInstance().put("ota_update", "ota_update")
        vin = SPUtils.getInstance().getString("vin", "")
        taskCarId = SPUtils.getInstance().getString("taskCarId", "")

        update_Info_title.text = SPUtils.getInstance().getString("updateTitle")
        update_info_content.text = SPUtils.getInstance().getString("updateContent")
        checkUpdateInfoDialog = CheckUpdateInfoDialog(this)

        agreement_img.setOnClickListener {
            setAgreement(!isAgreement)
        }

        // Without agreement, tapping install only shows a toast. With agreement, the work waits
        // for the confirm dialog's right button.
        install_btn.setOnClickListener {
            if (!isAgreement) {
                showTips()
                return@setOnClickListener
            }
            showCheckDialog() {
                // The timer starts before the request is sent, so every request has a 30-second
                // limit that dismisses checkUpdateInfoDialog if no result comes back.
                setTimerOut()
                vehicleMainViewModel.updateOTAInformation(vin, "0", taskCarId)
                checkUpdateInfoDialog.show()
            }

        }

        // Bound to this activity's lifecycle. Null payloads are skipped, and each JSON string is
        // parsed with Gson into QueryUpgradeRsp before being handled.
        LiveEventBus
            .get("query_upgrade", String::class.java)
            .observe(this) { loginBean ->
                loginBean?.let {
                    val queryUpgradeRsp: QueryUpgradeRsp =
                        Gson().fromJson(it, object : TypeToken<QueryUpgradeRsp>() {}.type)
                    dealObserve(queryUpgradeRsp)
                }
            }

        // Fixed values passed as format arguments into the string resources.
        setVersion("2.0")
        setTimeAbout("30")
        initAgreement()
    }


    private fun initAgreement() {
        val otaString = getString(R.string.ota_agreement)
        val content = getString(R.string.read_agree, otaString)
        // The formatted read_agree text must contain otaString. The clickable span covers exactly
        // those characters: for example, start 6 and length 8 gives the range 6..14.
        val start = content.indexOf(otaString)
        val string = SpannableStringBuilder(content);
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebActivity.launchForResult(
                    this@VehicleUpdateInfoActivity,
                    "file:///android_asset/webpage/otaUpdatePolicy.html",
                    ""
                )
            }

            // Colours the link text and removes the default underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#3175FF")
                ds.isUnderlineText = false
            }
        }, start, start + otaString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the ClickableSpan would draw but not respond to taps.
        agreement_text.movementMethod = LinkMovementMethod.getInstance()
        agreement_text.text = string;
    }

    private fun setVersion(vv: String) {
        update_version.text = getString(R.string.update_time_about, vv)
    }

    private fun setTimeAbout(time: String) {
        update_time_about.text = getString(R.string.last_time, time)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_info
    }

    private fun showTips() {
        val toastView = layoutInflater.inflate(R.layout.toast_check_privacy, null)
        // The toast is shown first, and then the same inflated view is given its message and
        // width. The changes land on the view already passed to the toast.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0).show(toastView)
        val msgHint = toastView.findViewById<TextView>(R.id.tv_message)
        val mainLy = toastView.findViewById<LinearLayout>(com.jallaza.hualing.R.id.ll_main)
        msgHint.text = getString(R.string.read_agreement_please,getString( R.string.ota_agreement))
        // Width is 53% of the screen, so a 1080 px wide screen gives 572 px.
        val lp = LinearLayout.LayoutParams(
            (ScreenUtils.getScreenWidth() * 0.53).toInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        mainLy.layoutParams = lp
    }

    // The left button only dismisses the dialog. The right button dismisses it and then runs
    // block.
    private fun showCheckDialog(block: () -> Unit) {
        CarUnbindDialog.Builder(this)
            .setTitle_2(getString(R.string.start_update_now))
            .setContent_2(getString(R.string.updating_tips))
            .setLeftText(getString(R.string.cancel))
            .setRightText(getString(R.string.ok))
            .setOnLeftClickListener_2 {
                it.dismiss()
            }
            .setOnRightClickListener_2 {
                it.dismiss()
                block()
            }
            .create()
            .show()
    }

    private fun dealObserve(rsp: QueryUpgradeRsp) {
        println(rsp)
        update_Info_title.text = rsp.vehVerExplain?.title
        update_info_content.text = rsp.vehVerExplain?.content
        // status is asserted non-null and converted to Int. Codes 112 and 113 close the screen,
        // and any other code leaves it open with the new title and content.
        when (rsp.status!!.toInt()) {
            112 -> {
                finish()
            }
            113 -> {
                finish()
            }
        }
    }

    override fun dataObserver() {
        // On success, the result's text is shown and the screen closes. Failure does nothing here,
        // so only the timer reports a missing result.
        quickObserve(vehicleMainViewModel.updateStateData) {
            onSuccess {
                MyToasts.show(it.toString())
                finish()
            }
            onFailure {
            }
        }

    }


    // Stored in a field so that finish can cancel it.
    private var timer: CountDownTimer? = null

    // Closes the progress dialog and reports an error if no result arrives within 30 seconds
    fun setTimerOut() {
        // Only onFinish does work here. It runs once, 30000 ms after start.
        timer = object : CountDownTimer(30000, 30000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                checkUpdateInfoDialog.dismiss()
                MyToasts.show(getString(R.string.send_update_err))
            }
        }

        timer!!.start()
    }


    // Cancelling first stops a pending onFinish from dismissing the dialog and showing a toast
    // after the activity has gone. timer is null until install has been confirmed.
    override fun finish() {
        timer?.cancel()
        super.finish()
    }


}
