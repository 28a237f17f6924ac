/*
 * Lists the user's sign-in point history. initData requests it through MineViewModel. The
 * signHistory observer replaces the list with the response's data field, refreshes the
 * RecyclerView and toggles the empty hint.
 */
package com.jallaza.glinx.user.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.home.vm.MineViewModel
import com.jallaza.glinx.user.adapter.SignDetailAdapter
import com.jallaza.glinx.user.data.response.UserIntegralDetailRsp
import com.jallaza.glinx.utils.MyToasts

/**
 * 签到明细：一次取回全部积分记录并按接口给出的顺序列出，没有记录时显示空提示。
 */
class SignDetailActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var viewModel: MineViewModel

    /**
     * Passed to SignDetailAdapter at creation and refilled in place by the observer.
     */
    private val list = ArrayList<UserIntegralDetailRsp.UserSignDetail>()

    override fun getLayoutId() = R.layout.activity_sign_detail

    override fun initView() {
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val recyclerView = findViewById<RecyclerView>(R.id.rv_sign_detail)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = SignDetailAdapter(this, list)
    }

    override fun initData() {
        viewModel.getHistory()
    }

    override fun dataObserver() {
        viewModel.signHistory.observe(this) {
            list.clear()
            // A null response or null data leaves the list empty, which shows the empty hint.
            it?.data?.let { data -> list.addAll(data) }
            findViewById<RecyclerView>(R.id.rv_sign_detail).adapter?.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_sign_detail_empty).visibility =
                if (list.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.signHistory.observerError(this, {
            MyToasts.show(resources.getString(R.string.default_net_error))
        }, { msg ->
            msg?.let { MyToasts.show(it) }
        })
    }
}
