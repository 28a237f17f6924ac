package com.cx.mvvm.base

import android.os.Bundle
import androidx.annotation.LayoutRes

/**
 * Activity 的初始化步骤，由 [com.cx.mvvm.delegate.ActivityDelegateImpl] 按顺序调用：
 * initWidows -> initArgs（返回 false 则 finish）-> setContentView(getLayoutId) -> initBefore -> initView -> initListener -> initData
 */
interface IActivity {

    fun initWidows() {}

    /**
     * Returning false finishes the activity before any content view is set.
     */
    fun initArgs(bundle: Bundle?): Boolean = true

    @LayoutRes
    fun getLayoutId(): Int

    fun initBefore() {}

    fun initView() {}

    fun initListener() {}

    fun initData() {}
}
