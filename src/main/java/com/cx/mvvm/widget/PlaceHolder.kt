package com.cx.mvvm.widget

/**
 * 填充View
 */
interface PlaceHolder {

    /**
     * 网络错误占位符
     */
    fun triggerNetError()

    /**
     * 可以显示内容的占位符
     */
    fun triggerOk()

    /**
     * 显示内容时的占位符（是否返回有结果）
     */
    fun triggerOkOrEmpty(isOk: Boolean)

    /**
     * 数据为空时的占位符
     */
    fun triggerEmpty()

    /**
     * loading时的占位符
     */
    fun triggerLoading()

    /**
     * 返回错误数据的占位符
     */
    fun triggerError(strRes: Int)

    /**
     * 返回错误数据的占位符
     */
    fun triggerError(str: String)
}
