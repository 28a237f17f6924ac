/*
 * Binds search results into a RecyclerView list, one row per item, each showing a title, a
 * thumbnail and a tap target. Rows are inflated with data binding, and onBindViewHolder reads them
 * back through BaseViewHolder.getViewBinding. It then colors the searched keyword inside the
 * title, taking the keyword from the hosting SearchActivity's searchModel. Tapping a row logs an
 * analytics event with the title and opens the item's web link in WebActivity. update swaps in a
 * whole new list and redraws every row.
 */
package com.jallaza.glinx.home.ui.adapter.search

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.databinding.ItemSearchResultBinding
import com.jallaza.glinx.home.data.response.InfoRsp
import com.jallaza.glinx.home.ui.SearchActivity
import com.jallaza.glinx.utils.UmengEvent

class SearchResultAdapter(
    private val context: Context, private var list: List<InfoRsp.InfoBean>
) :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * The context given to the constructor must be a SearchActivity, or this cast throws when the
     * adapter is created; it is kept so each bind can read the current keyword.
     */
    private val parentActivity = context as SearchActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewBinding = DataBindingUtil.inflate<ItemSearchResultBinding>(
            LayoutInflater.from(context), R.layout.item_search_result, parent, false
        )
        return BaseViewHolder(viewBinding.root, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewBinding = holder.getViewBinding(ItemSearchResultBinding::class.java)
        var spannableString: SpannableString? = null
        spannableString = SpannableString(list.get(position).title)
        val what = ForegroundColorSpan(context.resources.getColor(R.color.blue_textcolor))
        val searchModel = parentActivity.searchModel
        if (searchModel != null) {
            val keyWord = searchModel.keyWord
            if (keyWord != null) {
                // Highlight the last occurrence of the search keyword
                if (spannableString.lastIndexOf(keyWord) != -1
                ) {
                    // For a title of "open source code" and the keyword "code", lastIndexOf gives
                    // 12, so characters 12 to 16 turn blue; the exclusive flags keep text added at
                    // either edge uncolored, and a title without the keyword stays plain.
                    spannableString.setSpan(
                        what, spannableString.lastIndexOf(
                            keyWord
                        ), spannableString.lastIndexOf(
                            keyWord
                        ) + keyWord.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        viewBinding?.searchResultItemTv?.text = spannableString

        viewBinding?.searchResultItemIv?.let {
            // If the image fails to load, the black color resource is shown in place of the
            // thumbnail.
            Glide.with(context).load(list.get(position).thumbnail)
                .error(R.color.black).into(it)
        }

        viewBinding?.searchResultItemLv?.setOnClickListener {
            list[position].title?.let {
                UmengEvent.onEventObject(
                    context as Activity,
                    "search-result-clicked",
                    "content",
                    it
                )
            }
            println(list[position].web)
            WebActivity.openWebView(
                context as Activity, list[position].web ?: "", true, null, false
            )
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun update(newList: List<InfoRsp.InfoBean>) {
        this.list = newList
        notifyDataSetChanged()
    }
}
