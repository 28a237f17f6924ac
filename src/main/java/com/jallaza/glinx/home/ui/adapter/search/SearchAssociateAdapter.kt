/*
 * Shows search suggestions, each with a fixed prefix, and on tap asks the hosting SearchActivity
 * to search for the shown title. The context is cast to SearchActivity when the adapter is built,
 * so any other context makes construction throw ClassCastException.
 */
package com.jallaza.glinx.home.ui.adapter.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.databinding.ItemSearchAssociateBinding
import com.jallaza.glinx.home.ui.SearchActivity

class SearchAssociateAdapter(
    private val context: Context,
    private val list: List<String>
) : RecyclerView.Adapter<BaseViewHolder>() {
    private val parentActivity = context as SearchActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            DataBindingUtil.inflate<ItemSearchAssociateBinding>(
                LayoutInflater.from(context),
                R.layout.item_search_associate,
                parent,
                false
            ).root, viewType
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewBinding = holder.getViewBinding(ItemSearchAssociateBinding::class.java)

        // The prefix is joined to the raw item, so item "A" shows as 卡车老司机A.
        viewBinding?.searchAssociateItemTitle?.text = "卡车老司机${list[position]}"
        if (viewBinding != null) {
            viewBinding.searchAssociateItem?.setOnClickListener {
                if (parentActivity != null) {
                    // The search term is the displayed text with its prefix, not the raw list
                    // item.
                    parentActivity.gotoSearchResult(viewBinding.searchAssociateItemTitle.text as String)
                }
            }
        }
        print(position)

    }

    override fun getItemCount(): Int {
        return list.size
    }
}
