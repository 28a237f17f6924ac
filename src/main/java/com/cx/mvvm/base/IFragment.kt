package com.cx.mvvm.base

import android.os.Bundle
import androidx.annotation.LayoutRes

/**
 * Fragment 的初始化步骤，由 [com.cx.mvvm.delegate.FragmentLifecycle] 调用：
 * 布局取自 getLayoutId，视图创建后 initArgs -> initView -> initListener -> initData
 */
interface IFragment {

    fun initArgs(bundle: Bundle?) {}

    /**
     * Written into the fragment on attach, so the value must be ready before onCreate.
     */
    @LayoutRes
    fun getLayoutId(): Int

    fun initView() {}

    fun initListener() {}

    fun initData() {}
}
