/*
 * Shows one fleet vehicle passed in through the intent extras, with its location, mileage, update
 * time, plate type and authorized drivers. onCreate reads the extras, sets up pull-to-refresh,
 * shows the loading dialog and calls refresh(), which asks CarListViewModel for the driver list
 * and the car detail by VIN. The LiveData observers then fill the screen. entType holds the
 * current plate label; the detail observer and the plate picker write it, and setLiense reads it
 * to choose the plate icon.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.databinding.ActivityCarDetailBinding
import com.jallaza.glinx.databinding.ItemDriversAuthorizationBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo
import com.jallaza.glinx.vehicle.vm.CarListViewModel
import com.jallaza.glinx.widget.TwoButtonDialog
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.luliang.shapeutils.DevShapeUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhan.ktwing.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_car_detail.*

class CarDetailActivity : BaseBackActivity(), OnRefreshListener {
    // Used only to forward to AuthorizationActivity together with the vehicle.
    private var fleetId = ""
    // Source of the VIN for every request; when it is null, an empty VIN is sent.
    private var carFleetVehicleInfo: CarFleetVehicleInfo? = null
    lateinit var carListViewModel: CarListViewModel
    // Holds a display label from typeName, not a type id; empty means no known type, and setLiense
    // then shows the generic select icon.
    private var entType = ""
    private var list: ArrayList<BaseRecyclerBean> = arrayListOf()
    // typeIds and typeName are index-aligned: picker position 2 saves id "02", and detail id "02"
    // maps back to typeName[2].
    private val typeIds = listOf("01", "15", "02", "52", "51")
    private val typeName = listOf("黄色牌照", "黄色挂车", "蓝色牌照", "绿色牌照", "黄绿双拼牌照")
    // Shown at start and before a revoke; hidden by the driver observer, its error callbacks and
    // both revoke callbacks.
    val mLoading = LoadingDialog.create(supportFragmentManager)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityCarDetailBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_car_detail)

        initGestureDector()
        // The extra is cast without a null check, so the launching screen must put a
        // CarFleetVehicleInfo under this key.
        carFleetVehicleInfo =
            intent.extras?.getSerializable("carFleetVehicleInfo") as CarFleetVehicleInfo
        fleetId = intent.extras?.getString("fleetId", "") ?: ""
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        carListViewModel = ViewModelProviders.of(this).get(CarListViewModel::class.java)
        sl_main.setRefreshHeader(MaterialHeader(this))
        sl_main.setRefreshFooter(ClassicsFooter(this))
        sl_main.setOnRefreshListener(this)
        // Only pull-down is active, and it calls onRefresh, which re-runs both requests.
        sl_main.setEnableLoadMore(false)
        mLoading.show()
        // Requests start before the observers below are registered; results reach the screen
        // through those observers.
        refresh()
        binding.tvCarDetailLocation.text = carFleetVehicleInfo?.address
        binding.tvMileage.text = carFleetVehicleInfo?.totalMile.toString()
        val time = carFleetVehicleInfo?.time ?: 0L
        // The stored time is multiplied by 1000 before formatting, so it is treated as seconds:
        // 1700 becomes 1,700,000 ms. A missing time formats as 0.
        binding.tvTime.text = "更新于：${DateUtils.getDateToString(time * 1000)}"
        Glide.with(this).load(R.mipmap.my_car_01).into(iv_car)
        ll_drivers_add.setOnClickWithTimeInterval {
            val intent = Intent(this, AuthorizationActivity::class.java)
            IntentUtils.fillIntentArguments(
                intent,
                arrayOf("carFleetVehicleInfo" to carFleetVehicleInfo, "fleetId" to fleetId)
            )
            startActivity(intent)
        }
        iv_license_type.setOnClickWithTimeInterval {
            val picker = OptionPicker(this)
            picker.setData(typeName)
            // With no known type, the picker preselects the blue-plate entry.
            picker.setDefaultValue(entType.ifEmpty { "蓝色牌照" })
            picker.titleView.text = resources.getString(R.string.select_enterprise_type)
            // The save request goes out and the icon changes at once, before the server answers.
            // The vehicleSave observer only shows a toast when it receives "SUCCESS".
            picker.setOnOptionPickedListener { position, item ->
                carListViewModel.vehicleSave(typeIds[position], carFleetVehicleInfo?.vin ?: "")
                entType = item.toString()
                setLiense()
            }
            picker.show()
        }

        carListViewModel.carDetail.observe(this, Observer {
            Glide.with(this).load(it.imageUrl).placeholder(R.mipmap.my_car_01).into(binding.ivCar)
            // Converts the server type id back into its label; an unlisted id gives "", which
            // shows the select icon.
            entType = when (it.typeId) {
                "01" -> typeName[0]
                "15" -> typeName[1]
                "02" -> typeName[2]
                "52" -> typeName[3]
                "51" -> typeName[4]
                else -> {
                    ""
                }
            }
            setLiense()
        })
        carListViewModel.vehicleSave.observe(this, Observer {
            if (it == "SUCCESS") {
                MyToasts.show(resources.getString(R.string.vehicle_save_success))
            }
        })
        // Rebuilds the whole driver list on each result, so removeAllViews keeps a refresh from
        // duplicating rows.
        carListViewModel.getDriver.observe(this, Observer {
            mLoading.hide()
            sl_main.finishRefresh()
            ll_drivers.removeAllViews()
            // Hides the add button once there are two or more drivers. This observer never makes
            // it visible again; only a successful revoke does.
            if (it.size > 1) {
                ll_drivers_add.visibility = View.GONE
            }
            it.forEach { repository ->
                val itemBind: ItemDriversAuthorizationBinding =
                    DataBindingUtil.inflate(
                        LayoutInflater.from(this),
                        R.layout.item_drivers_authorization,
                        null,
                        false
                    )

                itemBind.tvName.text = repository.driver

                val options = RequestOptions()
                    .placeholder(R.mipmap.img_user_avatar)//加载成功之前占位图
                    .error(R.mipmap.img_user_avatar)//加载错误之后的错误图
                    .circleCrop()
                Glide.with(this).load("").placeholder(R.mipmap.img_user_avatar)
                    .apply(options)
                    .into(itemBind.ivAvatar)



                itemBind.tvOperation.text =
                    resources.getString(R.string.drivers_authorization_operation_cancel)

                // Gives the revoke button a rounded tinted background to pair with the red text
                // set below.
                DevShapeUtils.shape(0)
                    .radius(4F)
                    .solid(R.color.color_fbe8e9)
                    .into(itemBind.tvOperation)
                itemBind.tvOperation.setTextColor(resources.getColor(R.color.color_ce4144))

                // Asks for confirmation first: the left button only closes the dialog, and the
                // right button sends the revoke.
                itemBind.tvOperation.setOnClickWithTimeInterval {
                    TwoButtonDialog.Builder(
                        this,
                        resources.getString(R.string.car_detail_driver_delete),
                        resources.getString(R.string.car_detail_driver_delete_tip)
                    )
                        .setOnLeftClickListener(object : TwoButtonDialog.OnLeftClickListener {
                            override fun onClick(dialog: TwoButtonDialog, count: String) {
                                dialog.dismiss()
                            }
                        })
                        .setOnRightClickListener(object : TwoButtonDialog.OnRightClickListener {
                            override fun onClick(dialog: TwoButtonDialog, count: String) {
                                dialog.dismiss()
                                mLoading.show()
                                // Sends the VIN and the driver's userId, with empty strings for
                                // nulls, along with a success lambda and a failure lambda.
                                carListViewModel.operation(
                                    "0",
                                    carFleetVehicleInfo?.vin ?: "",
                                    repository.userId ?: "",
                                    {
                                        // On success, the row is removed locally instead of
                                        // reloading. The add button comes back when fewer than two
                                        // rows remain, for example after going from 2 rows to 1.
                                        ll_drivers.removeView(itemBind.root)
                                        if (ll_drivers.childCount < 2) {
                                            ll_drivers_add.visibility = View.VISIBLE
                                        }
                                        mLoading.hide()
                                    }, {
                                        mLoading.hide()
                                        MyToasts.show(resources.getString(R.string.driver_unauthorization_fail))
                                    })
                            }
                        }).create().show()
                }

                ll_drivers.addView(itemBind.root)
            }
        })
        // Both error paths stop the refresh spinner and hide the loading dialog, so a failed load
        // does not leave either one running.
        carListViewModel.getDriver.observerError(this, {
            sl_main.finishRefresh()
            mLoading.hide()
        }, {
            sl_main.finishRefresh()
            mLoading.hide()
        })
    }

    // Both requests use the same VIN; their results arrive separately at the getDriver and
    // carDetail observers.
    private fun refresh() {
        carListViewModel.getDriver(carFleetVehicleInfo?.vin ?: "")
        carListViewModel.getCarDetail(carFleetVehicleInfo?.vin ?: "")
    }

    // Pull-down refresh reloads both the drivers and the detail.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    // Maps the entType label to its plate icon by comparing against typeName entries; any other
    // value, including "", shows license_select.
    private fun setLiense() {
        iv_license_type.setImageDrawable(
            resources.getDrawable(
                when (entType) {
                    typeName[0] -> {
                        R.mipmap.license_yellow
                    }
                    typeName[1] -> {
                        R.mipmap.license_yellow_listed
                    }
                    typeName[2] -> {
                        R.mipmap.license_blue
                    }
                    typeName[3] -> {
                        R.mipmap.license_green
                    }
                    typeName[4] -> {
                        R.mipmap.license_yellow_green
                    }
                    else -> {
                        R.mipmap.license_select
                    }
                }
            )
        )
    }
}
