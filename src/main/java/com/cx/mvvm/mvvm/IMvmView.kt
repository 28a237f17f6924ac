/*
 * Each callback defaults to doing nothing, so a view overrides only what it shows.
 */
package com.cx.mvvm.mvvm

import androidx.annotation.StringRes

/**
 * 请求结果在界面上的表现
 */
interface IMvmView {

    fun showError(msg: String) {}

    fun showToast(msg: String) {}

    fun showToast(@StringRes strRes: Int) {}

    fun showLoading() {}

    fun hideLoading() {}

    fun showEmptyView() {}
}
