/*
 * Binds a mixed list of rows into activity cards or a placeholder, choosing the layout by each
 * bean's viewType: 2 inflates the empty layout, and any other value inflates the card layout.
 * getItemViewType and onCreateViewHolder pass that viewType into BaseViewHolder, and
 * onBindViewHolder then reads the card binding back from the holder to fill the image, title, time
 * and status. Tapping a card reads the stored user UUID and token from SPUtils, then opens either
 * the login screen or a web page for the record. The host context decides whether the history
 * strip and the load-all footer appear, so the same adapter behaves differently inside
 * HistoryActivity.
 */
package com.jallaza.glinx.home.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.databinding.ItemActivityBinding
import com.jallaza.glinx.databinding.ItemActivityEmptyBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.data.response.ActivitysListRsp
import com.jallaza.glinx.home.ui.HistoryActivity

/**
 * The list is held by reference, so callers change rows by mutating it and then notifying the
 * adapter; context must be an AppCompatActivity or the casts in the click handlers throw
 * ClassCastException.
 */
class ActivityListAdapter(private val context: Context, private val list: ArrayList<BaseRecyclerBean>) : RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = if (viewType == 2) {
            DataBindingUtil.inflate<ItemActivityEmptyBinding>(LayoutInflater.from(context), R.layout.item_activity_empty, parent, false).root
        } else {
            DataBindingUtil.inflate<ItemActivityBinding>(LayoutInflater.from(context), R.layout.item_activity, parent, false).root
        }
        return BaseViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = list[position]
        // view type 2 is the empty row and has nothing to bind
        if (bean.viewType != 2) {
            // Any row whose viewType is not 2 must carry an ActivitysListRsp.Record in content, or
            // this cast throws ClassCastException.
            val record: ActivitysListRsp.Record = bean.content as ActivitysListRsp.Record
            val viewBinding = holder.getViewBinding<ItemActivityBinding>(ItemActivityBinding::class.java)
            viewBinding?.ivBg?.let {
                Glide.with(context).load(record.thumbnail)
                        .placeholder(R.mipmap.activity_bg_default)
                        .into(it)
            }
            // The thumbnail height is reset on every bind to 17% of the screen height, so a 2000
            // px screen gives 340 px; cloning clMain's current constraints first leaves the rest
            // of its layout as it was.
            val set = ConstraintSet()
            set.clone(viewBinding?.clMain)
            viewBinding?.ivBg?.let {
                set.constrainHeight(it.id, (ScreenUtils.getScreenHeight() * 0.17).toInt())
            }
            set.applyTo(viewBinding?.clMain)
            // Category 1 wraps the title in the activity_title format string, and every other
            // category shows the raw title.
            viewBinding?.tvTitle?.text = if (record.category == 1) {
                String.format(context.resources.getString(R.string.activity_title), record.title)
            } else {
                record.title
            }
            viewBinding?.tvLocation?.text = context.resources.getString(R.string.activity_location)
            viewBinding?.tvTime?.text = String.format(context.resources.getString(R.string.activity_time), record.startTime, record.endTime)
            // statusStr is compared with localized strings, so a badge appears only when the
            // server text equals one of these three resources; any other text hides the badge, so
            // a recycled view never keeps an old one.
            if (record.statusStr == context.resources.getString(R.string.activity_status_start)) {
                viewBinding?.ivStatus?.visibility = View.VISIBLE
                viewBinding?.ivStatus?.setImageDrawable(context.resources.getDrawable(R.mipmap.activity_status_start))
            } else if (record.statusStr == context.resources.getString(R.string.activity_status_nostart)) {
                viewBinding?.ivStatus?.visibility = View.VISIBLE
                viewBinding?.ivStatus?.setImageDrawable(context.resources.getDrawable(R.mipmap.activity_status_nostart))
            } else if (record.statusStr == context.resources.getString(R.string.activity_status_end)) {
                viewBinding?.ivStatus?.visibility = View.VISIBLE
                viewBinding?.ivStatus?.setImageDrawable(context.resources.getDrawable(R.mipmap.activity_status_end))
            } else {
                viewBinding?.ivStatus?.visibility = View.GONE
            }
            viewBinding?.root?.setOnClickWithTimeInterval {
                // An empty stored UUID is treated as logged out, and the user goes to
                // LoginActivity instead of the web page.
                val uuid: String? = SPUtils.getInstance().getString("userUUID", "")
                if (StringUtils.isEmpty(uuid)) {
                    context.startActivity(Intent(context, LoginActivity::class.java))
                } else {
                    val token: String? = SPUtils.getInstance().getString("token", "")
                    // The address is built as web?uuid=U&token=T, and category 0 also gets &id=ID,
                    // so a record with id 7 ends in &id=7.
                    val url = record.web + "?uuid=" + uuid + "&token=" + token
                    val webUrl = if (record.category == 0) url + "&id=" + record.id else url
                    WebActivity.launchForResult(context as AppCompatActivity, webUrl, record.title)
                }
            }
            // The history strip is hidden inside HistoryActivity itself, so it only links there
            // from other screens.
            viewBinding?.llHistory?.visibility = if (record.isHistory && context !is HistoryActivity) View.VISIBLE else View.GONE
            viewBinding?.tvHistoryMore?.setOnClickWithTimeInterval {
                (context as AppCompatActivity).startActivity(Intent(context, HistoryActivity::class.java))
            }
            // Inside HistoryActivity only the last row shows the load-all footer, so with 5 rows
            // that is position 4.
            viewBinding?.tvLoadAll?.visibility = if (context is HistoryActivity && position == list.size - 1) View.VISIBLE else View.GONE
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The bean's own viewType is passed to onCreateViewHolder, so 2 has to mean the empty row
     * everywhere in the list.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].viewType
    }
}
