package com.cx.mvvm.widget

/**
 * Title的特有处理
 */
interface TitleView {
    //点击 返回按钮
    fun doBack()
    //点击 更多操作
    fun doSetting()
}
