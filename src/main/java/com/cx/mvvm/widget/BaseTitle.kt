/*
 * Title bar that inflates its own layout and fills the title and optional setting text from XML
 * attributes. Taps on the back icon and the setting text run replaceable actions: doBack(action)
 * and doSetting(action) store them, and the no-argument overrides run them.
 */
package com.cx.mvvm.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cx.mvvm.R

/**
 * 标题栏：返回键、标题、右侧操作文字；属性 bt_title、bt_setting 给出初始文字
 */
class BaseTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), TitleView {

    private val backView: ImageView
    private val titleView: TextView
    private val settingView: TextView
    /**
     * By default, back calls onBackPressed only when the view's context is itself an Activity;
     * under a context wrapper it does nothing.
     */
    private var backAction: () -> Unit = { (context as? Activity)?.onBackPressed() }
    private var settingAction: () -> Unit = {}

    var titleText: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_base_title, this, true)
        backView = findViewById(R.id.base_title_back)
        titleView = findViewById(R.id.base_title_text)
        settingView = findViewById(R.id.base_title_setting)
        val array = context.obtainStyledAttributes(attrs, R.styleable.BaseTitle)
        // A missing bt_title sets null, which leaves the title empty. Without bt_setting, the
        // setting view keeps the visibility given in the layout.
        titleView.text = array.getString(R.styleable.BaseTitle_bt_title)
        array.getString(R.styleable.BaseTitle_bt_setting)?.let {
            settingView.text = it
            settingView.visibility = View.VISIBLE
        }
        // The typed array must be recycled after the last read.
        array.recycle()
        // The listeners call doBack() and doSetting(), which read the current action, so later
        // replacements take effect without new listeners.
        backView.setOnClickListener { doBack() }
        settingView.setOnClickListener { doSetting() }
    }

    fun setTitleText(text: CharSequence?) {
        titleView.text = text
    }

    fun doBack(action: () -> Unit) {
        backAction = action
    }

    fun doSetting(action: () -> Unit) {
        settingAction = action
    }

    override fun doBack() {
        backAction()
    }

    override fun doSetting() {
        settingAction()
    }

    fun setBackVisible(visible: Boolean) {
        backView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSettingTextEnable(enable: Boolean) {
        settingView.isEnabled = enable
    }

    fun setSettingTvColor(color: Int) {
        settingView.setTextColor(color)
    }
}
