/*
 * Lets the user edit an address passed in through the launch extras, capped at maxLen characters,
 * and sends it to the view model on save. A text watcher trims over-long input and routes every
 * length change through setNowLen, which redraws the counter, the save button background and the
 * clear button. Focus changes and a global layout listener both set the keyboard flag, which
 * decides whether the clear button may show. Three observers on updateAddressData close the screen
 * or show a toast.
 */
package com.jallaza.glinx.user.ui

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Observer
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.user.vm.PersonalInfoViewModel
import com.jallaza.glinx.utils.MyToasts
import kotlinx.android.synthetic.main.activity_edit_address.*
import java.util.regex.Pattern

class EditAddressActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var viewModel: PersonalInfoViewModel

    private val maxLen = 100
    /**
     * Mirrors the current text length; it changes only through setNowLen, and the save click
     * relies on it to skip empty text.
     */
    private var nowLen = 0
    /**
     * Last seen height of the visible frame; starting at 0, the first layout pass sets the flag to
     * false (0 > height is false) and records the height.
     */
    private var nowHeight = 0
    private var address = ""
    private var showKeyBoard = false

    /**
     * Shows the clear button whenever the flag is true, even for empty text; callers that know the
     * length reset the visibility right after.
     */
    private fun setShowKeyBoard(value: Boolean) {
        edit_address_clear.visibility = if (value) View.VISIBLE else View.GONE
        showKeyBoard = value
    }

    /**
     * With 0 characters the save button gets the grey background and the clear button hides;
     * otherwise the clear button shows only while the keyboard flag is set.
     */
    private fun setNowLen(value: Int) {
        edit_address_number.text = resources.getString(R.string.text_length_tip, value, maxLen)
        if (value == 0) {
            edit_address_save.setBackgroundResource(R.drawable.bg_button_cecece)
            edit_address_clear.visibility = View.GONE
        } else {
            edit_address_save.setBackgroundResource(R.drawable.bg_button_004679)
            edit_address_clear.visibility = if (showKeyBoard) View.VISIBLE else View.GONE
        }
        nowLen = value
    }

    override fun initView() {
        initGestureDector()
        val wic = WindowInsetsControllerCompat(window, window.decorView)
        wic.isAppearanceLightStatusBars = true
        // Shows 0 of 100 until the text watcher first reports a length.
        edit_address_number.text = resources.getString(R.string.text_length_tip, nowLen, maxLen)
    }

    override fun initArgs(extras: Bundle?): Boolean {
        // A missing or null extra becomes an empty address.
        address = extras?.getString("address") ?: ""
        return super<IMvmActivity>.initArgs(extras)
    }

    override fun initData() {
        edit_address_text.text = Editable.Factory.getInstance().newEditable(address)
        // Puts the cursor at the end of the prefilled text.
        edit_address_text.setSelection(edit_address_text.text.toString().length)
        edit_address_text.clearFocus()
    }

    override fun initListener() {
        edit_address_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.toString().length > maxLen) {
                        // Assigning the cut text re-enters this watcher with 100 characters, e.g.
                        // a 120-character paste becomes its first 100; the return skips counting
                        // the too-long value.
                        edit_address_text.text = Editable.Factory().newEditable(it.subSequence(0, maxLen).toString())
                        setNowLen(edit_address_text.text.toString().length)
                        edit_address_text.setSelection(nowLen)
                        return
                    }
                    setNowLen(it.toString().length)
                }
            }
        })

        edit_address_save.setOnClickListener {
            // An empty field is never submitted.
            if (nowLen != 0) {
                viewModel.updateAddress(edit_address_text.text.toString())
            }
        }

        edit_address_text.setOnFocusChangeListener { _, hasFocus ->
            setShowKeyBoard(hasFocus)
            if (hasFocus) {
                // Overrides the unconditional visibility set just above, so an empty field shows
                // no clear button.
                edit_address_clear.visibility = if (nowLen != 0) View.VISIBLE else View.GONE
            } else {
                edit_address_clear.visibility = View.GONE
            }
        }

        edit_address_clear.setOnClickListener {
            // The watcher then sees length 0, greying the save button and hiding the clear button.
            edit_address_text.text = Editable.Factory().newEditable("")
        }

        // A shrinking visible frame means the soft keyboard has been shown
        root_view.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            root_view.getWindowVisibleDisplayFrame(r)
            if (nowHeight != r.height()) {
                // A smaller height than before means the keyboard opened; a larger one means it
                // closed.
                setShowKeyBoard(nowHeight > r.height())
                nowHeight = r.height()
            }
        }

        // Reject any input containing emoji
        edit_address_text.filters = arrayOf(InputFilter { source, _, _, _, _, _ ->
            val matcher = emoji.matcher(source)
            // Returning "" drops the whole inserted chunk when any character in it matches; null
            // keeps the input as typed.
            return@InputFilter if (matcher.find()) ""
            else null
        })
    }

    var emoji: Pattern = Pattern.compile(
        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
        Pattern.UNICODE_CASE
                or Pattern.CASE_INSENSITIVE
    )

    override fun dataObserver() {
        quickObserve(viewModel.updateAddressData) {
            onException {
                MyToasts.show("网络错误")
            }
        }
        // Each value this observer receives closes the screen.
        viewModel.updateAddressData.observe(this, Observer {
            finish()
        })
        viewModel.updateAddressData.observerError(this, {
        }, {
            MyToasts.show(resources.getString(R.string.update_error))
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_address
    }
}
