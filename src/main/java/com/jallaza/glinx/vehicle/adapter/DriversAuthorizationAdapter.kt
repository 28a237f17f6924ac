/*
 * A RecyclerView adapter for the driver authorization screen that picks a layout from each
 * BaseRecyclerBean's viewType. Type 0 is a driver row, 1 is the no-more footer, 2 is a title, and
 * any other type falls back to the driver row. Only driver rows are bound: their content is cast
 * to CarListRsp, and status 0 versus any other status selects the button label, fill, text colour
 * and dialog texts. Confirming the dialog shows mLoading and calls carListViewModel.operation with
 * vin and the user id. On success it flips rsp.status and redraws every row; on failure it hides
 * the loading dialog and shows a toast.
 */
package com.jallaza.glinx.vehicle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.databinding.ItemCarDetailNomoreBinding
import com.jallaza.glinx.databinding.ItemCarDetailTitleBinding
import com.jallaza.glinx.databinding.ItemDriversAuthorizationBinding
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.data.response.CarListRsp
import com.jallaza.glinx.vehicle.vm.CarListViewModel
import com.jallaza.glinx.widget.TwoButtonDialog
import com.luliang.shapeutils.DevShapeUtils

/**
 * 驾驶人授权页面多布局适配器
 */
class DriversAuthorizationAdapter(
    private val context: Context,
    private val list: ArrayList<BaseRecyclerBean>,
    private val carListViewModel: CarListViewModel,
    private val vin: String,
    private val mLoading: LoadingDialog
) : RecyclerView.Adapter<BaseViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Each branch inflates through DataBindingUtil, so getViewBinding in onBindViewHolder can
        // return the binding for that layout.
        val view = when (viewType) {
            0 -> {
                DataBindingUtil.inflate<ItemDriversAuthorizationBinding>(
                    LayoutInflater.from(context),
                    R.layout.item_drivers_authorization,
                    parent,
                    false
                ).root
            }
            1 -> {
                DataBindingUtil.inflate<ItemCarDetailNomoreBinding>(
                    LayoutInflater.from(context),
                    R.layout.item_car_detail_nomore,
                    parent,
                    false
                ).root
            }
            2 -> {
                DataBindingUtil.inflate<ItemCarDetailTitleBinding>(
                    LayoutInflater.from(context),
                    R.layout.item_car_detail_title,
                    parent,
                    false
                ).root
            }
            else -> {
                DataBindingUtil.inflate<ItemDriversAuthorizationBinding>(
                    LayoutInflater.from(context),
                    R.layout.item_drivers_authorization,
                    parent,
                    false
                ).root
            }
        }
        return BaseViewHolder(view, viewType)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The bean's own viewType drives both the layout choice in onCreateViewHolder and the branch
     * taken in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].viewType
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = list[position]
        when (bean.viewType) {
            // Footer and title rows use static layouts, so there is nothing to bind.
            1, 2 -> {
            }
            else -> {
                // Any bean that is neither type 1 nor type 2 must carry a CarListRsp, or this cast
                // throws.
                val rsp = bean.content as CarListRsp
                val binding =
                    holder.getViewBinding(ItemDriversAuthorizationBinding::class.java)
                binding?.ivAvatar?.let {
                    // The avatar mipmap serves as both placeholder and error image, and the result
                    // is circle-cropped.
                    val options: RequestOptions =
                        RequestOptions.placeholderOf(R.mipmap.img_user_avatar)
                            .error(R.mipmap.img_user_avatar)
                            .circleCrop()

                    Glide.with(context)
                        .load("")
                        .placeholder(R.mipmap.img_user_avatar)
                        .apply(options).into(it)
                }

                binding?.tvName?.text = rsp.name ?: ""
                // Status 0 shows the operation label, and any other value shows the cancel label.
                // For example, status 1 gives the cancel text.
                binding?.tvOperation?.text = if (rsp.status == 0) {
                    context.resources.getString(R.string.drivers_authorization_operation)
                } else {
                    context.resources.getString(R.string.drivers_authorization_operation_cancel)
                }
                // Builds a background with a 4f corner radius whose fill follows the same status
                // rule as the label and text colour.
                DevShapeUtils.shape(0)
                    .radius(4f)
                    .solid(if (rsp.status == 0) R.color.color_e7f3fc else R.color.color_fbe8e9)
                    .into(binding?.tvOperation)

                binding?.tvOperation?.setTextColor(
                    if (rsp.status == 0) {
                        context.resources.getColor(R.color.color_004679)
                    } else {
                        context.resources.getColor(R.color.color_ce4144)

                    }
                )

                /**
                 * 点击deal
                 */
                binding?.tvOperation?.setOnClickListener {
                    // The dialog's title and message depend on the current status. The left button
                    // only closes the dialog; the right button performs the change.
                    TwoButtonDialog.Builder(
                        context,
                        //0 添加 1 删除
                        if (rsp.status == 0) {
                            context.resources.getString(R.string.car_detail_driver_add)
                        } else {
                            context.resources.getString(R.string.car_detail_driver_delete)
                        },
                        //0 添加 1 删除
                        if (rsp.status == 0) {
                            context.resources.getString(R.string.car_detail_driver_add_tip)
                        } else {
                            context.resources.getString(R.string.car_detail_driver_delete_tip)
                        }
                    ).setOnLeftClickListener_2(object : TwoButtonDialog.OnLeftClickListener {
                        override fun onClick(dialog: TwoButtonDialog, text1: String?) {
                            dialog.dismiss()
                        }
                    }).setOnRightClickListener_2(object : TwoButtonDialog.OnRightClickListener {
                        override fun onClick(dialog: TwoButtonDialog, text2: String?) {
                            dialog.dismiss()
                            mLoading.show()
                            // The sent code is the opposite of the current status: status 0 sends
                            // "1" and any other status sends "0". After a successful call from
                            // status 0, the row shows status 1 and the cancel label.
                            carListViewModel.operation(
                                if(rsp.status==0){"1"}else{"0"},
                                vin,
                                rsp.userId ?: "",
                                {
                                    // The flip happens only in the success callback, so a failed
                                    // call leaves the row unchanged. With status 0 this becomes 1,
                                    // and with status 1 or any other value it becomes 0.
                                    rsp.status=if(rsp.status==0){1}else{0}
                                    BaseRecyclerBean().content = rsp
                                    // rsp already came from this list entry, so this stores the
                                    // same updated object back at the bound position.
                                    list[position].content = rsp
                                    // Rebinds every row, which redraws this row's label, fill and
                                    // colour from the new status.
                                    notifyDataSetChanged()
                                    mLoading.hide()
                                    MyToasts.show(
                                        context.resources.getString(
                                            R.string.driver_authorization_success
                                        )
                                    )
                                },
                                {
                                    // The status is unchanged on failure, so status 0 shows the
                                    // authorization failure text and any other status shows the
                                    // unauthorization failure text.
                                    mLoading.hide()
                                    MyToasts.show(
                                        context.resources.getString(
                                            if(rsp.status==0){ R.string.driver_authorization_fail}else{
                                                R.string.driver_unauthorization_fail
                                            }
                                        )
                                    )
                                }
                            )
                        }
                    }).create().show()
                }
            }
        }

    }
}
