/*
 * Shows media error records as rows, each titled with its formatted start time and a fixed suffix.
 * Rows are inflated through data binding and bound by position. Tapping a row's play view passes
 * that record's fileUrl to the caller's onPlayVideo callback, and a tap on a record with no
 * fileUrl does nothing. The textAll view appears only under the last row.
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
import com.jallaza.glinx.databinding.ItemErrorVideoBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.vehicle.data.response.MediaErrorRsp
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.visible

import java.text.SimpleDateFormat

class ErrorVideoAdapter(private val context: Context, private val list: List<MediaErrorRsp>, private val onPlayVideo: (url: String) -> Unit) :
    RecyclerView.Adapter<BaseViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            DataBindingUtil.inflate<ItemErrorVideoBinding>(
                LayoutInflater.from(context),
                R.layout.item_error_video,
                parent, false
            ).root,
            viewType
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewBinding = holder.getViewBinding<ItemErrorVideoBinding>()
        if (list[position] != null) {
            // DateUtils.string2Date1 parses startTime, which is then reformatted to year, month,
            // day, hour and minute. A null startTime makes the !! throw while the row is being
            // bound.
            viewBinding?.videoTitle?.text = SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(DateUtils.string2Date1(list[position].startTime!!)) + " 侦查到异常"
            viewBinding?.playView?.setOnClickWithTimeInterval {
                list[position].fileUrl?.let { url ->
                  onPlayVideo.invoke(url)
                }
            }
        }

        // Example: with 3 records, only position 2 shows textAll. With 1 record, position 0 is
        // both first and last, so textAll stays hidden.
        if (position == (list.size - 1) && position != 0) {
            viewBinding?.textAll?.visible()
        } else {
            // The explicit hide resets holders that were recycled from the last position, where
            // textAll had been made visible.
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
