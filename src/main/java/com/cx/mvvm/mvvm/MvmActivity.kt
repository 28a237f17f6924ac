package com.cx.mvvm.mvvm

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cx.mvvm.base.ToolbarActivity
import com.cx.mvvm.bean.SharedData
import com.cx.mvvm.bean.SharedType
import com.cx.mvvm.common.Clazz
import com.cx.mvvm.widget.LoadingDialog
import com.zhan.ktwing.ext.showLog

/**
 * 已废弃，更好的方案是实现[IMvmActivity]
 */
@Deprecated(message = "直接实现 IMvmActivity 接口即可")
abstract class MvmActivity<VM : BaseViewModel<*>> : ToolbarActivity(), IMvmActivity {

    lateinit var viewModel: VM

    /**
     * @description 加载框
     */
    val loadingView by lazy { LoadingDialog.create(supportFragmentManager) }

    /**
     * @description 事件监听，只需要通过 viewModel.sharedData.type 赋值即可实现对应的功能
     */
    private val observer by lazy {
        Observer<SharedData> {
            // A null event is ignored; types other than the three handled ones do nothing here.
            it?.let {
                when (it.type) {
                    SharedType.SHOW_LOADING -> showLoading()
                    SharedType.HIDE_LOADING -> hideLoading()
                    SharedType.EMPTY -> showEmptyView()
                    else -> {}
                }
            }
        }
    }

    override fun initData() {
        // The ViewModel must be assigned before sharedData is observed and before dataObserver
        // runs, since subclasses read viewModel there; touching it earlier throws because it is
        // lateinit. The delegate runs dataObserver once, after onCreate.
        viewModel = ViewModelProviders.of(this).get(Clazz.getClass<VM>(this))
        viewModel.sharedData.observe(this, observer)
    }

    override fun showError(msg: String) {
        showLog(msg)
        hideLoading()
    }

    /**
     * The message is not displayed here; only the loading dialog is closed, so a pending request's
     * spinner never outlives its result.
     */
    override fun showToast(msg: String) {
        hideLoading()
    }

    override fun showToast(strRes: Int) {
        hideLoading()
    }

    override fun showLoading() {
        loadingView.show()
    }

    override fun hideLoading() {
        loadingView.hide()
    }

    override fun dataObserver() {}

    override fun showEmptyView() {}

}
