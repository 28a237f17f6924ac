/*
 * Shows a paged, searchable list of cars for one fleet and one vehicle, read from the intent
 * extras. Each fetch goes through the view model's carList call with the search text and vehicle
 * vin. The observer then turns each result into list rows and redraws the adapter. The page
 * counter is shared: refresh resets it to 1, every response advances it, and onLoadMore requests
 * whatever page it now holds.
 */
package com.jallaza.glinx.vehicle.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.databinding.ActivityDriversAuthenticationBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.vehicle.adapter.DriversAuthorizationAdapter
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo
import com.jallaza.glinx.vehicle.vm.CarListViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_drivers_authentication.*

class AuthorizationActivity : BaseBackActivity(), OnRefreshLoadMoreListener {
    lateinit var carListViewModel: CarListViewModel
    private var list = arrayListOf<BaseRecyclerBean>()
    private var page = 1
    // The same dialog instance is passed to the adapter, so both the screen and the adapter show
    // and hide one loader.
    val mLoading = LoadingDialog.create(supportFragmentManager)
    private var fleetId = ""
    private var carFleetVehicleInfo: CarFleetVehicleInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mBinding: ActivityDriversAuthenticationBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_drivers_authentication
        )
        initGestureDector()
        // The extra must be present, because the cast to a non-null type throws if it is missing.
        carFleetVehicleInfo = intent.extras?.getSerializable("carFleetVehicleInfo") as CarFleetVehicleInfo
        fleetId = intent.extras?.getString("fleetId", "") ?: ""
        // 状态栏使用深色图标
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        carListViewModel = ViewModelProviders.of(this).get(CarListViewModel::class.java)
        val adapter =
            DriversAuthorizationAdapter(
                this,
                list,
                carListViewModel,
                carFleetVehicleInfo?.vin ?: "",
                mLoading
            )
        mBinding.ivSearch.setOnClickWithTimeInterval {
            KeyboardUtils.hideSoftInput(mBinding.etSearch)
            mLoading.show()
            refresh()
        }
        // Matching only ACTION_UP makes one Enter press trigger a single search. Returning false
        // lets the key event continue to default handling.
        mBinding.etSearch.setOnKeyListener { view, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_UP) {
                KeyboardUtils.hideSoftInput(view)
                mLoading.show()
                refresh()
            }
            false
        }
        rv_main.layoutManager = LinearLayoutManager(this)
        rv_main.adapter = adapter
        sl_main.setRefreshHeader(MaterialHeader(this))
        sl_main.setRefreshFooter(ClassicsFooter(this))
        sl_main.setOnRefreshLoadMoreListener(this)
        // Load more stays off until the first page arrives, because the page-1 branch of the
        // observer turns it on.
        sl_main.setEnableLoadMore(false)
        mLoading.show()
        refresh()
        carListViewModel.carList.observe(this, Observer {
            sl_main.finishRefresh()
            sl_main.finishLoadMore()
            mLoading.hide()
            // For example, refresh asks for page 1, the reply clears the list and page becomes 2,
            // and the next load more asks for "2". An empty reply for a later page disables load
            // more and appends a single row with viewType 1.
            if (page == 1) {
                list.clear()
                sl_main.setEnableLoadMore(true)
            } else {
                if (it.isEmpty()) {
                    sl_main.setEnableLoadMore(false)
                    val bean = BaseRecyclerBean().apply {
                        viewType = 1
                    }
                    list.add(bean)
                } else {
                    sl_main.setEnableLoadMore(true)
                }
            }
            // This runs for every reply, including empty ones, before the rows are added.
            page++
            for (data in it) {
                val bean = BaseRecyclerBean().apply {
                    content=data
                }
                list.add(bean)

            }

            adapter.notifyDataSetChanged()
        })
        // Both callbacks only stop the refresh and load-more indicators and hide the dialog,
        // leaving the list and page untouched.
        carListViewModel.carList.observerError(this, {
            sl_main.finishRefresh()
            sl_main.finishLoadMore()
            mLoading.hide()
        }, {
            sl_main.finishRefresh()
            sl_main.finishLoadMore()
            mLoading.hide()
        })
    }

    // Pull-to-refresh relies on the header animation, so it skips the loading dialog.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    fun refresh() {
        page = 1
        carListViewModel.carList(fleetId, page.toString(), et_search.text.toString(), carFleetVehicleInfo?.vin ?: "")
    }

    // The page is not changed here; it reuses the value the observer already advanced after the
    // previous reply.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        carListViewModel.carList(fleetId, page.toString(), et_search.text.toString(), carFleetVehicleInfo?.vin ?: "")
    }
}
