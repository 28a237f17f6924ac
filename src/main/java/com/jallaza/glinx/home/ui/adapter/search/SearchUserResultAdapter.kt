/*
 * Binds user search results into a RecyclerView list, each row showing a nickname, a fan count, an
 * avatar and an official badge. onBindViewHolder reads the keyword from the hosting
 * SearchActivity's searchModel and colors it inside the nickname, as the plain result adapter does
 * for titles. Tapping a row checks the locally stored userUUID. Without one, the login screen
 * opens; otherwise the user's personal center page loads in WebActivity. update replaces the whole
 * list and redraws all rows.
 */
package com.jallaza.glinx.home.ui.adapter.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.databinding.ItemSearchUserResultBinding
import com.jallaza.glinx.home.data.response.UserRsp
import com.jallaza.glinx.home.ui.SearchActivity
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible

class SearchUserResultAdapter(
    private val context: Context,
    private var list: List<UserRsp.UserBean>
) :
    RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Construction throws unless the context is a SearchActivity, whose searchModel supplies the
     * keyword at bind time.
     */
    private val parentActivity = context as SearchActivity
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewBinding = DataBindingUtil.inflate<ItemSearchUserResultBinding>(
            LayoutInflater.from(context),
            R.layout.item_search_user_result,
            parent,
            false
        )
        return BaseViewHolder(viewBinding.root, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewBinding = holder.getViewBinding(ItemSearchUserResultBinding::class.java)
        var spannableString = SpannableString(list[position].nickName)
        var fansString = SpannableString(list[position].fansCount.toString())
        var status = list[position].certificationStatus
        val colorSpan = ForegroundColorSpan(context.resources.getColor(R.color.color_5E8CBE))
        val searchModel = parentActivity.searchModel
        if (searchModel != null) {
            val keyWord = searchModel.keyWord
            if (keyWord != null) {
                // Highlight the last occurrence of the search keyword
                if (spannableString.lastIndexOf(keyWord) != -1
                ) {
                    // With the nickname "anna_ann" and the keyword "ann", lastIndexOf returns 5,
                    // so characters 5 to 8 take the color; a nickname without the keyword stays
                    // plain.
                    spannableString.setSpan(
                        colorSpan, spannableString.lastIndexOf(
                            keyWord
                        ), spannableString.lastIndexOf(
                            keyWord
                        ) + keyWord.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        viewBinding?.searchResultItemTitleTv?.text = spannableString
        // The fan count is shown after a fixed label, and fansString carries no span, so the count
        // is plain text.
        viewBinding?.searchResultItemFansTv?.text = "粉丝：" + fansString
        viewBinding?.searchResultItemIv?.let {
            Glide.with(context).load(list[position].avatarUrl)
                .error(R.color.black).into(it)
        }
        viewBinding?.searchResultItemOfficialIv?.let {
            // A null certificationStatus counts as not certified; invisible rather than gone keeps
            // the badge's space, so the row layout stays the same either way.
            if (status == true)
                it.visible()
            else it.invisible()
        }
        viewBinding?.searchResultItemLv?.setOnClickListener {
            // The stored userUUID is read at tap time, so a login made after the list was bound
            // takes effect on the next tap.
            val userInfo = SPUtils.getInstance().getString("userUUID")
            if (userInfo.isEmpty()) {
                (context as AppCompatActivity).startActivity(
                    Intent(
                        context, LoginActivity::class.java
                    )
                )
            } else {
                var uuid = list[position].uuid
                WebActivity.openWebView(
                    context as Activity,
                    WebActivity.baseUrl + "personal/center/$uuid",
                    true
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun update(newList: List<UserRsp.UserBean>) {
        this.list = newList
        notifyDataSetChanged()
    }
}
