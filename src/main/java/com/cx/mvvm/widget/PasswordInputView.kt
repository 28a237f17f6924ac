/*
 * Turns a numeric PIN or verification code typed into one EditText into a row of per-digit slots,
 * shown as text boxes when the password is visible or as hollow and solid circles when it is
 * hidden. The constructor builds the slot row, then attaches the input field and its watcher. Each
 * added or deleted character moves nowInputIndex forward or back and updates passwordCodeList and
 * the matching slot view through changeCode. The finish callback from onFinish gets the joined
 * code once every slot is filled. setPasswordLen replaces the slot lists, and the row is rebuilt
 * from them only when setShowPassword runs addCodeChild.
 */
package com.cx.mvvm.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cx.mvvm.R

/**
 * 各种密码 View
 */
class PasswordInputView : LinearLayout {

    //设置密码位数
    private var passwordLen = 4
    //输入密码或输入密码完成回调
    private var finish: (result: String) -> Unit = {}
    //数字输入 View
    private val focus: EditText = EditText(context)
    //当前输入数字位数
    private var nowInputIndex = 0
    //所有密码位置父View
    private val codesView: LinearLayout = LinearLayout(context)
    // TextView显示密码时使用
    private var passwordList = MutableList(4) { passwordView() }
    // ImageView显示传统密码圆圈
    private var passwordListImage = MutableList(passwordLen) { passwordImage() }
    // 所有密码 数组
    private var passwordCodeList = MutableList(passwordLen) { "" }
    //是否显示密码
    private var showPassword = false

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initLayout()  //初始化布局
        addChild() // 添加 子View 宫格View等
        setFocus() //设置 数字输入 处理
    }

    /**
     * 初始化布局
     */
    private fun initLayout() {
        orientation = VERTICAL
    }

    /**
     * 添加子布局
     */
    private fun addChild() {
        codesView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        codesView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        addCodeChild()
        addView(codesView)
    }

    private fun addCodeChild(){
        // Gap width in dp: 10 between visible text boxes and 24 between circles, added before the
        // first slot and after each slot.
        val cl = if (showPassword) 10 else 24

        // Clears the row first so that switching modes replaces the old slot views instead of
        // appending to them.
        codesView.removeAllViews()
        codesView.addView(marginView(wid = cl, hei = 0))
        val codeChild = if (showPassword) passwordList else passwordListImage
        for (i in 0 until passwordLen) {
            // A tap moves the cursor to slot i only if i is 0 or slot i-1 is filled. For example,
            // with two digits entered, tapping index 2 sets the cursor there, while tapping index
            // 3 leaves the cursor unchanged; either tap reopens the keyboard.
            codeChild[i].setOnClickListener {
                getFocus()
                if (i == 0) {
                    nowInputIndex = i
                } else if (passwordCodeList[i - 1].isNotEmpty()){
                    nowInputIndex = i
                }
            }
            codesView.addView(codeChild[i])
            codesView.addView(marginView(wid = cl, hei = 0)) // 添加一个中间间隔
        }
    }

    /**
     * 获取px
     */
    private fun dp2px(dp: Int): Int {
        return dp * context.resources.displayMetrics.density.toInt()
    }

    /**
     * 生成宫格child
     */
    private fun marginView(wid: Int, hei: Int): View {
        val view = View(context)
        view.layoutParams = ViewGroup.LayoutParams(dp2px(wid), dp2px(hei))
        return view
    }

    /**
     * 生成所有宫格中默认的格子
     */
    private fun passwordView(): TextView {
        val view = TextView(context)
        view.layoutParams = ViewGroup.LayoutParams(dp2px(36), dp2px(36))
        view.setBackgroundResource(R.drawable.bg_passsword_frame)
        view.gravity = Gravity.CENTER
        view.setTextColor(Color.rgb(33, 33, 33))
        return view
    }


    /**
     * 生成所有宫格中默认的格子
     */
    private fun passwordImage(): ImageView {
        val view = ImageView(context)
        view.layoutParams = ViewGroup.LayoutParams(dp2px(18), dp2px(18))
        view.setBackgroundResource(R.drawable.bg_pin_code_hollow)
        return view
    }

    /**
     * 设置数字输入处理
     */
    private fun setFocus() {
        focus.inputType = InputType.TYPE_CLASS_NUMBER
        focus.isFocusable = true
        focus.isFocusableInTouchMode = true   //设置触摸聚焦
        // A 1px-high field stays almost invisible but can still take focus and receive keyboard
        // input.
        focus.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        addView(focus)
        focus.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}

            /**
             * 处理 此 输入控件 输入框中的数据变化
             */
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A positive before count means text was removed. The slot just behind the cursor
                // is cleared, so a cursor at 3 moves to 2 and slot 2 becomes empty.
                if (before > 0) { // 删除了一个字符
                    if (nowInputIndex == 0)
                        return
                    nowInputIndex--
                    changeCode(nowInputIndex, "")
                } else {
                    // Once every slot holds a digit, further characters leave the slots unchanged,
                    // although the EditText still keeps them.
                    if (nowInputIndex == passwordLen) // 判断 当前最大输入是 passwordLen位
                        return

                    // 添加了一个字符
                    changeCode(nowInputIndex, s.toString()[start].toString())
                    nowInputIndex++
                }

                // Fires again on each change that leaves the cursor at the end or no slot empty.
                // With length 4, the fourth digit sends the 4-character code.
                if (nowInputIndex == passwordLen || !passwordCodeList.contains("")) {
                    finish(getCode())
                }
            }
        })
        // Returning true consumes every editor action, such as the keyboard's done key.
        focus.setOnEditorActionListener { _, _, _ ->
            true
        }
        getFocus()
    }

    /**
     * 获取焦点并设置可以打开键盘
     */
    private fun getFocus() {
        focus.isFocusable = true
        focus.isFocusableInTouchMode = true
        focus.requestFocus()
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(focus, 0)
    }

    /**
     * 设置密码长度
     */
    public fun setPasswordLen(len: Int) {
        // The cursor and the row already on screen are not touched here, so the new lists only
        // appear after setShowPassword rebuilds the row.
        passwordLen = len
        passwordCodeList = MutableList(len) { "" }
        passwordList = MutableList(passwordLen) { passwordView() }
        passwordListImage = MutableList(passwordLen) { passwordImage() }
    }

    /**
     * 输入完成回调
     */
    public fun onFinish(block: (result: String) -> Unit) {
        finish = block
    }

    /**
     * 改变输入的密码验证码
     */
    private fun changeCode(index: Int, code: String) {
        // index must be below passwordLen. In hidden mode, an empty string shows the hollow circle
        // and any digit shows the solid one.
        passwordCodeList[index] = code
        if (showPassword) {
            passwordList[index].text = passwordCodeList[index]
        } else {
            if (passwordCodeList[index] == "") {
                passwordListImage[index].setBackgroundResource(R.drawable.bg_pin_code_hollow)
            } else {
                passwordListImage[index].setBackgroundResource(R.drawable.bg_pin_code_solid)
            }
        }
    }

    /**
     * 获取 密码验证码
     */
    private fun getCode(): String {
        // Joins the slots in order, so empty slots add nothing to the result.
        var code = ""
        for (it in passwordCodeList) {
            code += it
        }
        return code
    }

    /**
     * 设置是否显示密码
     */
    fun setShowPassword(isShow: Boolean) {
        showPassword = isShow
        addCodeChild() // 重新排列密码
    }

    /**
     * 清除密码
     */
    fun clearPassword(){
        // Resets the cursor and empties every slot view, but the text held by the EditText is left
        // as it is.
        nowInputIndex = 0
        for (it in 0 until passwordLen) {
            changeCode(it, "")
        }
    }

}
