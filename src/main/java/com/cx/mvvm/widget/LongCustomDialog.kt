/*
 * Builds a modal dialog with an optional title, a body text and two buttons from values gathered
 * in a nested builder. The dialog sets its layout while it is constructed, so create() can look up
 * and fill the views right after making it. Each setter stores one value and returns the builder
 * for chaining, and create() turns them into view text and click handlers. Click and dismiss
 * callbacks receive the dialog itself.
 */
package com.cx.mvvm.widget

import android.app.Dialog
import android.content.Context
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cx.mvvm.R

class LongCustomDialog(context: Context) : Dialog(context){

    /**
     * The layout has to be in place here, because create() calls findViewById right after the
     * constructor returns.
     */
    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_long_custom)
    }

    class Builder(val context: Context){

        var title:String? = null
        var content:String? = null
        var htmlContent: Spanned? = null
        var height = 0
        var btnLeftText:String? = null
        var btnRightText:String? = null
        var onLeftClickListener: OnLeftClickListener? = null
        var onRightClickListener: OnRightClickListener? = null
        var onDismissListener: OnDismissListener? = null

        fun create(): LongCustomDialog {

            val dialog = LongCustomDialog(context)

            dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_rc_white))

            // Only outside touches are blocked; the back key still cancels the dialog unless
            // setCancelable(false) is called.
            dialog.setCanceledOnTouchOutside(false)

            // Only null hides the title; an empty string keeps the view visible with no text.
            if (title == null){
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.GONE
            }else{
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.dialog_title).text = title
            }

            // Plain content takes precedence over HTML content
            if (content != null) {
                dialog.findViewById<TextView>(R.id.dialog_content).text = content
            } else if (htmlContent != null) {
                dialog.findViewById<TextView>(R.id.dialog_content).text = htmlContent
            } else{
                // With neither text set, the body is cleared so that any text from the layout does
                // not show.
                dialog.findViewById<TextView>(R.id.dialog_content).text = ""
            }

            // A null label gives a button with empty text.
            dialog.findViewById<Button>(R.id.dialog_btn_left).text = btnLeftText
            dialog.findViewById<Button>(R.id.dialog_btn_right).text = btnRightText
            // With no listener the button has no click handler, so tapping it does nothing and the
            // dialog stays open.
            if (onLeftClickListener != null){
                dialog.findViewById<Button>(R.id.dialog_btn_left).setOnClickListener { onLeftClickListener!!.onClick(dialog) }
            }

            if (onRightClickListener != null){
                dialog.findViewById<Button>(R.id.dialog_btn_right)
                    .setOnClickListener { onRightClickListener!!.onClick(dialog) }
            }
            // The dismiss handler is always installed and reads the builder's listener only when
            // it fires, so a listener set after create() is still called.
            dialog.setOnDismissListener { onDismissListener?.onDismiss(dialog) }

            return dialog
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * Plain text wins over HTML whatever order the setters are called in.
         */
        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setHTML(content: Spanned): Builder {
            htmlContent = content
            return this
        }

        fun setLeftText(text:String):Builder{
            this.btnLeftText = text
            return this
        }

        fun setRightText(text: String):Builder{
            this.btnRightText = text
            return this
        }

        fun setOnLeftClickListener(listener: OnLeftClickListener):Builder{
            this.onLeftClickListener = listener
            return this
        }

        fun setOnRightClickListener(listener: OnRightClickListener):Builder{
            this.onRightClickListener = listener
            return this
        }

        fun setOnDismissListener(listener: OnDismissListener):Builder{
            this.onDismissListener = listener
            return this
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
