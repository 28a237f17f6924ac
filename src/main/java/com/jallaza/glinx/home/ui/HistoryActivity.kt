/*
 * Shows a pull-to-refresh list of history activities. The refresh layout calls
 * SeekViewModel.getHistoryActivitys with the current page, and the view model's historyActivitys
 * LiveData delivers the results. Each result is wrapped as a view-type 1 row in a shared list that
 * backs the adapter. The adapter is created inside a post on the RecyclerView, so results can
 * arrive before it exists. The isInitialized check covers that case, and the list still collects
 * those rows.
 */
package com.jallaza.glinx.home.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.cx.mvvm.base.BaseBackActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.databinding.ActivityHistoryActivitytsBinding
import com.jallaza.glinx.home.ui.adapter.ActivityListAdapter
import com.jallaza.glinx.home.vm.SeekViewModel
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_history_activityts.*

class HistoryActivity : BaseBackActivity(), OnRefreshLoadMoreListener {


  private var dataBinding: ActivityHistoryActivitytsBinding? = null
  private var page: Int = 1
  private lateinit var adapter:ActivityListAdapter
  private var seekViewModel: SeekViewModel? =null
  // Shared by reference with the adapter, so it is changed in place and never replaced.
  private var list =ArrayList<BaseRecyclerBean>()
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initView()
  }
  fun initView() {

    dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_history_activityts)
    // Asks for dark status bar icons over a light background.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    initGestureDector()
    seekViewModel = ViewModelProviders.of(this)[SeekViewModel::class.java]
    rv_main.post{
     adapter =  ActivityListAdapter(this,list)
      rv_main.layoutManager = LinearLayoutManager(this)
      rv_main.adapter = adapter
      sl_main.setRefreshHeader(MaterialHeader(this))
      sl_main.setRefreshFooter(ClassicsFooter(this))
      sl_main.setOnRefreshLoadMoreListener(this)
      // Only pull-to-refresh is enabled, so the footer does not start onLoadMore.
      sl_main.setEnableLoadMore(false)
      // Runs onRefresh, so the first fetch loads page 1.
      sl_main.autoRefresh()
    }
    seekViewModel?.historyActivitys?.observe(this, Observer {
      // The refresh spinner stops on every result, even a null one, which adds no rows.
      sl_main.finishRefresh()
      // a first page replaces what was shown before
      if (page == 1) list.clear()
      it?.forEach{
        var bean = BaseRecyclerBean()
        bean.viewType = 1
        bean.content =it
        list.add(bean)
      }
      if (::adapter.isInitialized) adapter.notifyDataSetChanged()

    })
  }

  override fun onRefresh(refreshLayout: RefreshLayout) {
   page=1
    seekViewModel?.getHistoryActivitys(page)
  }

  override fun onLoadMore(refreshLayout: RefreshLayout) {
    seekViewModel?.getHistoryActivitys(page)
  }

}
