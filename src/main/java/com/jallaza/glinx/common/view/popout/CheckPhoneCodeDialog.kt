/*
 * Shows a six-digit SMS verification step for the stored mobile number and runs a success callback
 * once the code checks out. Each show() wires the views, sends a code at once and starts a
 * 60-second resend countdown. A CountDownTimer lowers timeCount every second, and setTimeCount
 * updates the label; at zero it swaps the countdown for the resend link and stops the timer. An
 * EditText holds the typed code, and a TextWatcher mirrors its characters into six separate
 * TextViews. Sending and checking go through PhoneCodeViewModel, and dismiss() cancels the timer.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Dialog
import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.vm.PhoneCodeViewModel

class CheckPhoneCodeDialog(private val activity: Context) : Dialog(activity) {

    /**
     * Seconds left before a resend is allowed; setTimer sets it to 60 and each tick lowers it by
     * one.
     */
    private var timeCount = 0
    private var onSuccess:()->Unit={}
    private val viewModel = PhoneCodeViewModel()
    private val phoneCodeList = ArrayList<TextView>()
    private var phone = ""
    /**
     * Created once with the instance and reused: every resend calls start() on this same timer.
     */
    private var timer: CountDownTimer = getTimer()

    init {
        setContentView(R.layout.dialog_check_phone_code)
    }

    /**
     * Example: a tick with timeCount 42 calls setTimeCount(41) and shows "(41s)"; reaching 0
     * clears the label, shows the resend controls and cancels the timer.
     */
    private fun setTimeCount(time: Int) {
        if (time == 0) {
            findViewById<TextView>(R.id.phoneCodeTime).text = ""
            findViewById<TextView>(R.id.sendPhoneCode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sendPhoneCode_999).visibility = View.GONE
            findViewById<TextView>(R.id.sendCodeInfo).visibility = View.VISIBLE
            timer.cancel()
        } else {
            findViewById<TextView>(R.id.phoneCodeTime).text = "($time" + "s)"
        }
        this.timeCount = time
    }


    /**
     * Runs from show(), not the constructor, so each show sends a new code and attaches the
     * listeners again.
     */
    private fun initView() {

        phoneCodeList.add(findViewById(R.id.phoneCode1))
        phoneCodeList.add(findViewById(R.id.phoneCode2))
        phoneCodeList.add(findViewById(R.id.phoneCode3))
        phoneCodeList.add(findViewById(R.id.phoneCode4))
        phoneCodeList.add(findViewById(R.id.phoneCode5))
        phoneCodeList.add(findViewById(R.id.phoneCode6))

        // The stored number must have at least 11 characters: substring(7, 11) takes characters 7
        // through 10 for the title and throws on anything shorter.
        phone = SPUtils.getInstance().getString("mobile", "10000000000")
        val str = activity.resources.getString(R.string.verify_unbind_content)
        val phoneEnd = phone.substring(7, 11)
        val content = str.replace("%{0}%", phoneEnd)
        findViewById<TextView>(R.id.phoneCodeTitle).text = content
        window?.setBackgroundDrawable(activity.getDrawable(R.drawable.bg_dialog_inset))
        setCanceledOnTouchOutside(false)
        findViewById<EditText>(R.id.phoneCode).isLongClickable = false

        sendPhoneCode()

        findViewById<TextView>(R.id.sendPhoneCode).setOnClickListener {
            sendPhoneCode()
        }
        findViewById<ImageView>(R.id.closeDialog).setOnClickListener {
            this.dismiss()
        }

        findViewById<TextView>(R.id.submit).setOnClickListener {
            checkCode()
        }

        findViewById<EditText>(R.id.phoneCode).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // Rewrites all six cells every time: for input "123", cells 0 to 2 show 1, 2
                    // and 3 and cells 3 to 5 are cleared, so deleting a digit also empties its
                    // cell.
                    for (index in 0 until 6) {
                       var content = if (index >= 0 && index < s.length) {
                            s.subSequence(index, index + 1).toString()
                        } else {
                            ""
                        }
                        phoneCodeList[index].text =content
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun checkCode() {
        val s = findViewById<EditText>(R.id.phoneCode).text.toString()
        if (s.length != 6) {
            showCodeTips("验证码错误")
        }
        // On failure only a tip is shown and the dialog stays open; on success the caller's
        // callback runs before the dialog closes.
        viewModel.checkPhoneCode(phone, code = s, failure = {
            showCodeTips("验证码错误")
        }) {
            onSuccess.invoke()
            dismiss()
        }
    }

    /**
     * Replaces the default no-op callback and returns this, so it can be chained onto the
     * constructor before show().
     */
    fun onSuccess(listener:()->Unit):CheckPhoneCodeDialog{
        onSuccess=listener
        return this
    }

    override fun show() {
        initView()
        super.show()



    }

    private fun sendPhoneCode() {
        // Both callbacks start the countdown; the first also shows a tip, and the second hides the
        // tip line.
        viewModel.sendSms(phone, {
            showCodeTips("请勿频繁发送验证码，请稍后再试")
            setTimer()
        }, {
            findViewById<TextView>(R.id.phoneCodeTips).visibility = View.INVISIBLE
            setTimer()
        })
    }

    /**
     * Cancelling first stops further ticks from updating this dialog's views after it closes.
     */
    override fun dismiss() {
        clearTimer()
        super.dismiss()
    }

    /**
     * Hides the resend link and its info text while counting down; setTimeCount(0) shows them
     * again.
     */
    private fun setTimer() {
        setTimeCount(60)
        findViewById<TextView>(R.id.sendCodeInfo).visibility = View.GONE
        findViewById<TextView>(R.id.sendPhoneCode).visibility = View.GONE
        findViewById<TextView>(R.id.sendPhoneCode_999).visibility = View.VISIBLE
        timer.start()

    }

    private fun clearTimer() {
        timer.cancel()
    }

    private fun getTimer(): CountDownTimer {
        // 60000 ms in total with a tick every 1000 ms; onFinish is empty, so the resend controls
        // come back only through setTimeCount(0) in onTick.
        return object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setTimeCount(timeCount - 1)
            }

            override fun onFinish() {
            }
        }
    }

    /**
     * The tip stays visible until a later send reaches the callback that hides it.
     */
    private fun showCodeTips(s: String) {
        findViewById<TextView>(R.id.phoneCodeTips).text = s
        findViewById<TextView>(R.id.phoneCodeTips).visibility = View.VISIBLE

    }

}
