/*
 * Builds a two-button dialog whose body can carry two clickable links that open web pages. The
 * Builder stores the title, body, button texts and listeners. create() makes the dialog, hides the
 * title when none is set, picks the body source and attaches the click and dismiss handlers. A
 * plain-text body is cut at two fixed marker titles and rebuilt with SpanUtils, so each marker
 * becomes a tappable span that opens a WebActivity page; a Spanned body is shown as is. Button
 * clicks only call the listeners, and nothing here dismisses the dialog on them.
 */
package com.jallaza.glinx.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity

class PolicyDialog(context: Context) : Dialog(context) {

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_policy)
    }

    class Builder(val context: Context) {

        var title: String? = null

        var content: String? = null

        var htmlContent: Spanned? = null

        var btnLeftText: String? = null

        var btnRightText: String? = null

        var height:Int = 0

        var onLeftClickListener: OnLeftClickListener? = null

        var onRightClickListener: OnRightClickListener? = null

        var onDismissListener: OnDismissListener? = null

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setHTML(content: Spanned): Builder {
            this.htmlContent = content
            return this
        }

        fun setLeftText(text: String): Builder {
            this.btnLeftText = text
            return this
        }

        fun setRightText(text: String): Builder {
            this.btnRightText = text
            return this
        }

        fun setOnLeftClickListener(listener: OnLeftClickListener): Builder {
            this.onLeftClickListener = listener
            return this
        }

        fun setOnRightClickListener(listener: OnRightClickListener): Builder {
            this.onRightClickListener = listener
            return this
        }

        fun setOnDismissListener(listener: OnDismissListener): Builder {
            this.onDismissListener = listener
            return this
        }

        fun create(): PolicyDialog {
            val dialog = PolicyDialog(context)
            val window = dialog.window
            window?.let {
                window.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))
            }
            dialog.setCanceledOnTouchOutside(false)
            if (title == null) {
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.dialog_title).text = title
            }
            // Plain content takes priority: htmlContent is used only when content is null, and
            // with neither the body is empty.
            if (content != null) {
                // Split the content around the two marker titles so they can be made clickable
                val userStr = content?.substring(0, content!!.indexOf("《用户协议》", 0))
                // The 6 skips the six characters of the first marker. Example: content A, first
                // marker, B, second marker, C has length 15; userStr is A, policyStr spans indexes
                // 7 to 8 and is B, and str3 starts at 8 + 6 = 14 and is C.
                val policyStr = content?.substring(userStr?.length!! + 6, content!!.indexOf("《隐私政策》", 0))
                val str3 = content?.substring(content!!.indexOf("《隐私政策》", 0)+6, content?.length!!)

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Casts the builder's context, so the links need the dialog to be built
                        // with an Activity; the URL is WebActivity.baseUrl plus a path.
                        WebActivity.openWebView(context as Activity, WebActivity.baseUrl + "login/userAgreement", fullScreen = false)
                    }

                    // Draws the link in a fixed blue with no underline, replacing the default link
                    // styling.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#3175FF")
                        ds.isUnderlineText = false
                    }
                }

                val clickablePolicySpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebActivity.openWebView(context as Activity, WebActivity.baseUrl + "login/userPolicy", fullScreen = false)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#3175FF")
                        ds.isUnderlineText = false
                    }
                }
                // Each setClickSpan applies to the text appended just before it, so only the two
                // marker titles are clickable and the pieces around them stay plain.
                SpanUtils
                    .with(dialog.findViewById<TextView>(R.id.dialog_content))
                    .append(userStr!!)
                    .append("《用户协议》")
                    .setClickSpan(clickableSpan)
                    .append(policyStr!!)
                    .append("《隐私政策》")
                    .setClickSpan(clickablePolicySpan)
                    .append(str3!!)
                    .create()
            } else if (htmlContent != null) {
                dialog.findViewById<TextView>(R.id.dialog_content).text = htmlContent
            } else {
                dialog.findViewById<TextView>(R.id.dialog_content).text = ""
            }
            dialog.findViewById<Button>(R.id.dialog_btn_left).text = btnLeftText
            dialog.findViewById<Button>(R.id.dialog_btn_right).text = btnRightText

            // A button with no listener keeps no click handler, so tapping it does nothing and the
            // dialog stays open.
            if (onLeftClickListener != null) {
                dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener {
                    onLeftClickListener!!.onClick(dialog)
                }
            }
            if (onRightClickListener != null) {
                dialog.findViewById<Button>(R.id.dialog_btn_right).setOnClickListener {
                    onRightClickListener!!.onClick(dialog)
                }
            }

            // The dismiss hook is always installed but only forwards when a listener was set; it
            // fires on any dismissal, including a back press or a listener calling dismiss.
            dialog.setOnDismissListener { di ->
                if (onDismissListener != null) {
                    onDismissListener!!.onDismiss(dialog)
                }
            }
            return dialog
        }
    }

    interface OnLeftClickListener {
        fun onClick(dialog: Dialog)
    }

    interface OnRightClickListener {
        fun onClick(dialog: Dialog)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: Dialog)
    }


}
