/*
 * Shows a fixed list of the user's vehicles as cards. Each bind fills in the plate, model, VIN and
 * Glide-loaded image, then shows or hides the status views from the row's authStatus code. Tapping
 * the unbind button opens a confirmation dialog, then a phone-code dialog. Only when that code
 * check succeeds does the adapter pass the row's VIN to the onUnbindCar callback. Tapping the
 * not-authenticated view opens IdentityAuthenticationActivity for that vehicle, so the context
 * must be an AppCompatActivity.
 */
package com.jallaza.glinx.user.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.common.view.popout.CarUnbindDialog
import com.jallaza.glinx.common.view.popout.CheckPhoneCodeDialog
import com.jallaza.glinx.databinding.ItemMyCardBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import com.jallaza.glinx.vehicle.ui.IdentityAuthenticationActivity
import com.zhan.ktwing.utils.IntentUtils

class MyCarAdapter(
    private val context: Context,
    private val list: List<VehicleListRsp>,
    private val onUnbindCar: (vin: String) -> Unit,
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Inflates the card through data binding and wraps its root. viewType is passed through and is
     * always 0, since getItemViewType is not overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = DataBindingUtil.inflate<ItemMyCardBinding>(
            LayoutInflater.from(context),
            R.layout.item_my_card, parent, false
        ).root
        return BaseViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val itemView = holder.getViewBinding(ItemMyCardBinding::class.java)

        if (list[position] == null) {
            return
        }

        itemView?.vehPlateTV?.text = list[position].vehPlate

        // 品牌
        itemView?.brandSeriesTv?.text = list[position].vehModel

        // vin码
        itemView?.vinTv?.text = list[position].vin
        // The listener reads the row at click time, using the position captured at this bind.
        itemView?.carUnbind?.setOnClickListener {
            showDialog(list[position].vehPlate, list[position].vin)
        }

        // A null imageUrl becomes an empty string, so load always gets a non-null String.
        val image = (list[position].imageUrl ?: "")

        val context: Context = context
        itemView?.imageView?.let {
            Glide//通过Glide加载图片
                .with(context)//传入当前的上下文对象
                .load(image)//指定图片加载路径，并显示到ImageView中
                .into(it)
        }

        // The status label is visible for "1", "2", "4" and "99"; any other code, including null,
        // hides it with GONE.
        itemView?.authenticated?.run {
            when (list[position].authStatus) {
                "1" -> true
                "2" -> true
                "4" -> true
                "99" -> true
                else -> false
            }.let {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // This rule is the reverse of the label's for "1", "4" and "99" but not for "2". A status
        // of "2" shows both the label and the unbind button.
        itemView?.carUnbind?.run {
            when (list[position].authStatus) {
                "1" -> true
                "4" -> true
                "99" -> true
                else -> false
            }.let {
                visibility = if (it) View.GONE else View.VISIBLE
            }

        }

        // Only "0" and "3" show this view. Every other code uses INVISIBLE, which keeps its layout
        // space, unlike the GONE used for the views above.
        itemView?.notAuthenticated?.run {
            visibility = when(list[position].authStatus){
                "0" -> {
                    View.VISIBLE
                }
                "3" -> {
                    View.VISIBLE
                }
                else -> {
                    View.INVISIBLE
                }
            }
        }

        itemView?.bindingText?.run {
            visibility = if(list[position].authStatus == "99"){
                View.VISIBLE
            }else{
                View.GONE
            }
        }

        // The cast requires the adapter's context to be an AppCompatActivity; any other Context
        // throws here. The vin and iccID extras are filled from the tapped row.
        itemView?.notAuthenticated?.setOnClickWithTimeInterval {
            val activity = context as AppCompatActivity
            val intent = Intent(activity, IdentityAuthenticationActivity::class.java)
            IntentUtils.fillIntentArguments(
                intent,
                arrayOf(
                    "vin" to list[position].vin,
                    "iccID" to list[position].iccid
                )
            )
            activity.startActivity(intent)
        }

        Log.i("http","list[position].authStatus:" + list[position].authStatus)

        // "1" and "4" share one label. Codes without a case get an empty string, and for "0" and
        // "3" the label is GONE anyway.
        itemView?.authenticated?.text = when(list[position].authStatus) {
            "1" -> "审核中"
            "2" -> "已认证"
            "4" -> "审核中"
            "99" -> "绑定中"
            else -> ""
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * code is the plate shown in the title. The left button only dismisses the dialog. The right
     * button dismisses it and starts the phone-code step, and the dismiss listener does nothing.
     */
    private fun showDialog(code: String, vinCode: String) {
        CarUnbindDialog.Builder(context)
            .setTitle_2("是否确定解绑${code}？") // 对话框标题
            .setContent_2("解绑后将无法使用互联驾驶功能") // 对话框内容
            .setLeftText(context.resources.getString(R.string.cancel)) // 左侧按钮文本
            .setRightText(context.resources.getString(R.string.ok)) // 右侧按钮文本
            .setOnLeftClickListener_2(object : CarUnbindDialog.OnLeftClickListener {
                override fun onClick(dialog: Dialog) {
                    dialog.dismiss() // 关闭对话框
                }
            })
            .setOnRightClickListener_2(object : CarUnbindDialog.OnRightClickListener {
                override fun onClick(dialog: Dialog) {
                    dialog.dismiss() // 关闭对话框
                    checkPhoneCode {
                        onUnbindCar(vinCode)
                    }
                }

            })
            .setOnDismissListener_2(object : CarUnbindDialog.OnDismissListener {
                override fun onDismiss(dialog: Dialog) {
                }
            }).create().show() // 创建并显示对话框
    }


    /**
     * block runs only from the dialog's onSuccess, so cancelling or failing the code check never
     * unbinds the car.
     */
    private fun checkPhoneCode(block: () -> Unit) {
        CheckPhoneCodeDialog(context).onSuccess {
            block()
        }.show()
    }

}
