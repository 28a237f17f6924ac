package com.cx.mvvm.base

import androidx.fragment.app.Fragment

/**
 * 由 [com.cx.mvvm.delegate.FragmentLifecycle] 驱动初始化的 Fragment，子类只需给出 getLayoutId
 */
abstract class BaseFragment : Fragment(), IFragment
