/*
 * Shows the user's past search terms as clickable chips in a FlowLayout. History is kept as one
 * comma-joined string, read from shared preferences under SEARCH_HISTORY on first setup and later
 * taken from the model's searchHistoryData. Each time it is split and reversed so the last stored
 * term comes first. The delete button asks the model to clear history, and the observer then
 * redraws. Tapping a chip passes its text to the hosting SearchActivity.
 */
package com.jallaza.glinx.home.ui.fragment.search

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.FlowLayout
import com.jallaza.glinx.home.ui.SearchActivity
import com.jallaza.glinx.home.vm.SearchModel
import com.luliang.shapeutils.DevShapeUtils

/**
 * @description: 搜索历史
 */
class SearchHistoryFragment : Fragment(), IMvmFragment {
    override fun getLayoutId(): Int = R.layout.fragment_search_history

    private var historyData: List<String> = emptyList()

    private val model: SearchModel by activityViewModels()
    override fun initView() {
        super.initView()
        val searchHistoryStr = SPStaticUtils.getString("SEARCH_HISTORY", "")
        // For example, "a,b,c" is shown as c, b, a; an empty stored string gives no chips.
        historyData = if (searchHistoryStr.isEmpty()) emptyList() else searchHistoryStr.split(",").reversed()
        createHistoryView()
    }

    override fun initListener() {
        super.initListener()
        model.searchHistoryData.observe(this) {
            historyData = if (it.isEmpty()) emptyList() else it.split(",").reversed()
            // 先将FlowLayout中的View移除
          requireView().findViewById<FlowLayout>(R.id.searchHistoryContent).removeAllViews()
            createHistoryView()
        }
        requireView().findViewById<ImageView>(R.id.deleteSearchHistoryBen).setOnClickListener {
            model.searchHistoryClear()
        }
    }


    private fun createHistoryView() {
        // Builds one single-line chip per term, cut off with an ellipsis past 200dp wide.
        for (item in historyData) {
            val content = TextView(context).apply {
                text = item
                textSize = 14f
                setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(5f), SizeUtils.dp2px(12f), SizeUtils.dp2px(3f))
                setTextColor(resources.getColor(R.color.color_333333))
                setBackgroundColor(resources.getColor(R.color.color_004679))
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                maxWidth = SizeUtils.dp2px(200f)
            }
            DevShapeUtils.shape(0)
                .trRadius(2F)
                .tlRadius(2F)
                .brRadius(2F)
                .blRadius(2F)
                .solid(R.color.color_f7f9fa).into(content)
            content.setOnClickListener {
                historyItemOnClick(item)
            }
            requireView().findViewById<FlowLayout>(R.id.searchHistoryContent).addView(content)
        }
    }

    private fun historyItemOnClick(text: String) {
        // A host that is not a SearchActivity makes this cast throw; a null context just skips the
        // search.
        val activity = context as SearchActivity?
        activity?.gotoSearchResult(text)
    }
}
