/*
 * Shows the latest search suggestion from the shared SearchModel as a list. initView sets up the
 * layout with an empty adapter. initListener then rebuilds the adapter over a one-item list each
 * time associateData emits a value.
 */
package com.jallaza.glinx.home.ui.fragment.search

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.home.ui.adapter.search.SearchAssociateAdapter
import com.jallaza.glinx.home.vm.SearchModel

class SearchAssociateFragment : Fragment(), IMvmFragment {
    /**
     * The model is scoped to the activity, so values set by other fragments in the same activity
     * reach this one.
     */
    private val model: SearchModel by activityViewModels()
    private var list = listOf<String>()

    override fun initView() {
        super.initView()
        view!!.findViewById<RecyclerView>(R.id.searchAssociateList).layoutManager = LinearLayoutManager(context)
        list = listOf()
        view!!.findViewById<RecyclerView>(R.id.searchAssociateList).adapter = context?.let {
            SearchAssociateAdapter(
                it, list
            )
        }
    }

    override fun initListener() {
        super.initListener()
        model.associateData.observe(this) {
            // A new suggestion replaces the earlier ones, so the list shows one row.
            list = listOf(it)
            // If the context is null, context?.let yields null and the list is left with no
            // adapter.
            view!!.findViewById<RecyclerView>(R.id.searchAssociateList).adapter = context?.let {
                SearchAssociateAdapter(
                    it, list
                )
            }
            view!!.findViewById<RecyclerView>(R.id.searchAssociateList).adapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_search_associate
}
