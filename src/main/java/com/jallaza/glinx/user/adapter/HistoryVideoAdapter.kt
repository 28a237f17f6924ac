/*
 * Shows history video records as rows, each titled with its start and end times joined by a tilde.
 * Holders are inflated through data binding and filled by position. Tapping a row's play view
 * passes that record's url to the caller's onPlayVideo callback, and a tap on a record with a null
 * url does nothing. The textAll view shows only under the last row of a list that holds two or
 * more records.
 */
package com.jallaza.glinx.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.common.view.popout.CheckPhoneCodeDialog
import com.jallaza.glinx.databinding.ItemHistoryVideoBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.vehicle.data.response.MediaHistoryRsp
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.visible

class HistoryVideoAdapter(private val context: Context, private val list: List<MediaHistoryRsp.Records>, private val onPlayVideo: (url: String) -> Unit) :
    RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            DataBindingUtil.inflate<ItemHistoryVideoBinding>(
                LayoutInflater.from(context),
                R.layout.item_history_video,
                parent, false
            ).root,
            viewType
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewBinding = holder.getViewBinding<ItemHistoryVideoBinding>()
        if (list[position] != null) {
            // The leading empty string makes this a string concatenation, so a null startTime or
            // endTime prints as the text null.
            viewBinding?.videoTitle?.text = "" + list[position].startTime + " ~ " + list[position].endTime
            viewBinding?.playView?.setOnClickWithTimeInterval {
                list[position].url?.let { url ->
                  onPlayVideo.invoke(url)
                }
            }
        }

        // Example: with 4 records, only position 3 shows textAll. A single record hides it,
        // because position 0 is excluded.
        if (position == (list.size - 1) && position != 0) {
            viewBinding?.textAll?.visible()
        } else {
            // Hiding textAll here resets holders that were recycled from the last position, where
            // it had been shown.
            viewBinding?.textAll?.gone()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private fun checkPhoneCode(block: () -> Unit) {
        CheckPhoneCodeDialog(context).onSuccess {

            block.invoke()

        }
            .show()
    }
}
