/*
 * Shows a fleet's vehicles as a filterable list with summary counts, and lets the user open a
 * vehicle's detail or travel history, or return an online vehicle to the caller. CarListViewModel
 * supplies the vehicle list and counts. CarServiceEntranceViewModel supplies a model-level tree,
 * which gets extra "全部" entries before the model dialog uses it. The search text, carStatus and
 * vehicleType filters are read by refresh(). Every filter change shows the loading dialog and then
 * calls refresh(), and the vehicleInfo observer hides the dialog and rebuilds the rows through
 * initItem.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.KeyboardUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.carservice.data.CarModelLevelBrandCarRsp
import com.jallaza.glinx.carservice.vm.CarServiceEntranceViewModel
import com.jallaza.glinx.common.view.popout.SelectCarModelLevelDialog
import com.jallaza.glinx.databinding.ActivityCarListBinding
import com.jallaza.glinx.databinding.ItemCarListCarInfoBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.user.ui.EnterpriseCertificationActivity
import com.jallaza.glinx.vehicle.data.response.CarCount
import com.jallaza.glinx.vehicle.data.response.CarFleetVehicleInfo
import com.jallaza.glinx.vehicle.vm.CarListViewModel
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.luliang.shapeutils.DevShapeUtils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.zhan.ktwing.utils.IntentUtils

/**
 * 车列表
 */
class CarListActivity : BaseBackActivity() {

    /**
     * Read from the intent extras and passed to both queries and to the detail screen; a null
     * becomes "" for the count query but is passed as is by refresh().
     */
    private var fleetId: String? = ""
    lateinit var carListViewModel: CarListViewModel
    /**
     * entType keeps the label of the current status choice, used as the picker's default;
     * carStatus is its code, 1 online, 0 offline, -1 all.
     */
    private var entType = "全部"
    private var carStatus = -1

    /**
     * Empty means no model filter; otherwise a single brandId or a comma-joined list built by
     * getAllBrandId.
     */
    var vehicleType = ""
    /**
     * Created at field initialization, before onCreate; it is hidden only by the vehicleInfo
     * observers.
     */
    val mLoading = LoadingDialog.create(supportFragmentManager)
    /**
     * Stays null until listBrandCarData delivers, and until then the model picker click does
     * nothing.
     */
    private var carModelLevelBrandCarRsp: CarModelLevelBrandCarRsp? = null
    private lateinit var carServiceEntranceViewModel: CarServiceEntranceViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityCarListBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_car_list)
        initGestureDector()
        fleetId = intent.extras?.getString("fleetId", "")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        carListViewModel = ViewModelProviders.of(this)[CarListViewModel::class.java]
        carServiceEntranceViewModel = ViewModelProviders.of(this)[CarServiceEntranceViewModel::class.java]
        carServiceEntranceViewModel.requestLevelBrandCarData()
        binding.srlMain.setRefreshHeader(MaterialHeader(this))
        binding.srlMain.setRefreshFooter(ClassicsFooter(this))
        binding.srlMain.setEnableLoadMore(false)
        // The first list request uses the default filters: empty search text, carStatus -1 and
        // vehicleType "".
        refresh()
        mLoading.show()
        carListViewModel.vehicleCount(fleetId ?: "")
        // Both error callbacks hide the loading dialog, so a failed request does not leave it on
        // screen.
        carListViewModel.vehicleInfo.observerError(this, {
            mLoading.hide()
        }, {
            mLoading.hide()
        })
        carListViewModel.vehicleInfo.observe(this) {
            // Rows are rebuilt from scratch on each result; clearing first keeps repeated
            // refreshes from appending duplicates.
            binding.llCarInfo.removeAllViews()
            mLoading.hide()
            if (it.isEmpty()) {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                it.forEach { carInfo ->
                    initItem(binding, carInfo)
                }
            }
        }

        carListViewModel.vehicleCount.observe(this) { it: CarCount ->
            binding.tvMileage.text = if (it.onlineNum == 0) "--" else "${it.onlineNum}"
            // duration and mileage are compared as strings, so only exactly "0.0" shows "--"; a
            // value such as "0" is shown as is.
            binding.tvTime.text = if (it.duration == "0.0") "--" else it.duration
            binding.tvCount.text = if (it.mileage == "0.0") "--" else it.mileage
        }
        binding.ivSearch.setOnClickWithTimeInterval {
            KeyboardUtils.hideSoftInput(binding.etSearch)
            mLoading.show()
            refresh()
        }
        // Acts only on ACTION_UP, so one Enter press runs one search; returning false lets the
        // EditText still handle the key.
        binding.etSearch.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                KeyboardUtils.hideSoftInput(v)
                mLoading.show()
                refresh()
            }
            return@setOnKeyListener false
        }
        carServiceEntranceViewModel.listBrandCarData.observe(this) {
            carModelLevelBrandCarRsp = it
            // Missing or empty data leaves the tree untouched, and the dialog then gets it as
            // delivered.
            if (carModelLevelBrandCarRsp?.data == null || carModelLevelBrandCarRsp!!.data!!.isEmpty()) {
                return@observe
            }
            // Checking the first entry keeps the top-level "全部" from being inserted twice if the
            // same list object arrives again. The cast requires the list to be a mutable
            // ArrayList.
            if (carModelLevelBrandCarRsp!!.data!![0].motorcycleType != "全部") {
                val level = CarModelLevelBrandCarRsp.Level()
                level.motorcycleType = "全部"
                (carModelLevelBrandCarRsp?.data as ArrayList<CarModelLevelBrandCarRsp.Level>).add(0, level)
                // The new top-level "全部" at index 0 has no children, so setChildrenAll returns at
                // once for it; every other level gets its own "全部" entries.
                carModelLevelBrandCarRsp?.data?.indices?.forEach { index ->
                    setChildrenAll(carModelLevelBrandCarRsp!!.data!![index])
                }
            }
        }
        findViewById<TextView>(R.id.tv_model).setOnClickWithTimeInterval {
            if (carModelLevelBrandCarRsp != null) {
                SelectCarModelLevelDialog(this, carModelLevelBrandCarRsp!!).setOnClick {
                    // allBrandId is set only on the inserted sub-level "全部" entries. When it is
                    // non-empty the filter covers every brand under that parent; otherwise it is
                    // the single brandId.
                    if (it.allBrandId.isNotEmpty()) {
                        vehicleType = it.allBrandId
                        findViewById<TextView>(R.id.tv_model).text = it.motorcycleType
                    } else {
                        vehicleType = "${it.brandId}"
                        findViewById<TextView>(R.id.tv_model).text = it.motorcycleType
                    }
                    // A "全部" entry shows the parent's name instead; only the top-level one (no
                    // allBrandId) clears the type filter.
                    if (it.motorcycleType == "全部") {
                        findViewById<TextView>(R.id.tv_model).text = it.parentName
                        if (it.allBrandId.isEmpty()) vehicleType = ""
                    }
                    mLoading.show()
                    refresh()
                }.show()
            }
        }
        val carStatusType =
            listOf("全部", "在线", "离线")
        findViewById<TextView>(R.id.tv_status).setOnClickWithTimeInterval {
            val optionPicker = OptionPicker(this)
            optionPicker.setData(carStatusType)
            optionPicker.defaultValue = entType
            optionPicker.titleView.text = resources.getString(R.string.select_car_status_type)
            optionPicker.setOnOptionPickedListener { _, item ->
                binding.tvStatus.text = item.toString()
                //这里可以给控件设置选中状态，方便查看
                binding.tvStatus.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_333333
                    )
                )
                entType = item.toString()
                // The picked label is matched against the list entries, so the order of
                // carStatusType decides the codes.
                carStatus = when (entType) {
                    carStatusType[1] -> {//在线
                        1
                    }
                    carStatusType[2] -> {//离线
                        0
                    }
                    else -> {//全部
                        -1
                    }
                }
                mLoading.show()
                refresh()
            }
            optionPicker.show()
        }

        findViewById<ImageView>(R.id.iv_ent_auth).setOnClickWithTimeInterval {
            startActivity(Intent(this, EnterpriseCertificationActivity::class.java))
        }
    }

    /**
     * The search text and filter fields are read at call time, so a filter changed just before the
     * call applies to this request.
     */
    fun refresh() {
        carListViewModel.vehicleInfo(
            findViewById<EditText>(R.id.et_search).text.toString(),
            carStatus,
            vehicleType,
            fleetId
        )
    }

    private fun initItem(
        carListBinding: ActivityCarListBinding,
        carFleetVehicleInfo: CarFleetVehicleInfo,
    ) {
        // Inflated with no parent and attached to llCarInfo further down, after its views and
        // listeners are set.
        val itemCarListCarInfoBinding = DataBindingUtil.inflate<ItemCarListCarInfoBinding>(
            LayoutInflater.from(this),
            R.layout.item_car_list_car_info,
            null,
            false
        )
        // Only online == 1 counts as online; any other value gets the offline style and text.
        if (carFleetVehicleInfo.online == 1) {
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .radius(4f)
                .line(1, R.color.color_004679)
                .solid(R.color.color_white)
                .into(itemCarListCarInfoBinding.tvCarStatus)
            itemCarListCarInfoBinding.tvCarStatus.text =
                resources.getString(R.string.electronic_fence_status_online)
            itemCarListCarInfoBinding.tvCarStatus.setTextColor(resources.getColor(R.color.color_004679))
        } else {
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .radius(4f)
                .line(1, R.color.color_e02c3a)
                .solid(R.color.color_FFEEEF)
                .into(itemCarListCarInfoBinding.tvCarStatus)
            itemCarListCarInfoBinding.tvCarStatus.text =
                resources.getString(R.string.electronic_fence_status_offline)
            itemCarListCarInfoBinding.tvCarStatus.setTextColor(resources.getColor(R.color.color_e02c3a))
        }
        itemCarListCarInfoBinding.tvCarNumber.text = carFleetVehicleInfo.carPlate
        itemCarListCarInfoBinding.tvCarName.text = carFleetVehicleInfo.driver
        itemCarListCarInfoBinding.tvCarLocation.text = carFleetVehicleInfo.address
        itemCarListCarInfoBinding.tvGotoHistory.setOnClickWithTimeInterval {
            val intent = Intent(this, VehicleTravelHistoryActivity::class.java)
            IntentUtils.fillIntentArguments(intent, arrayOf("vin" to carFleetVehicleInfo.vin))
            startActivity(intent)
        }
        itemCarListCarInfoBinding.tvGotoLocation.setOnClickWithTimeInterval {
            // Only an online vehicle sets result code 10011 with the vehicle as an extra; for an
            // offline one the activity finishes without setting a result.
            if (carFleetVehicleInfo.online == 1) {
                val intent = Intent()
                intent.putExtra("carFleetVehicleInfo", carFleetVehicleInfo)
                setResult(10011, intent)
            }
            finish()
        }
        carListBinding.llCarInfo.addView(itemCarListCarInfoBinding.root)
        itemCarListCarInfoBinding.root.setOnClickWithTimeInterval {
            val intent = Intent(this, CarDetailActivity::class.java)
            IntentUtils.fillIntentArguments(
                intent,
                arrayOf(
                    "carFleetVehicleInfo" to carFleetVehicleInfo,
                    "fleetId" to fleetId
                )
            )
            startActivity(intent)
        }
    }

    /**
     * For a level with children, builds a "全部" entry whose allBrandId covers every descendant and
     * inserts it at index 0. It then recurses into each child, and the new entry returns at once
     * because it has no children. The ids are computed before the insertion and before any deeper
     * change. Example: children A(1) and B(2, child C(3)) give "1,2,3", and B then gets its own
     * "全部" with "3".
     */
    private fun setChildrenAll(level: CarModelLevelBrandCarRsp.Level?) {
        if (level?.children.isNullOrEmpty()) return
        val levelMotorcycleTypeAll = CarModelLevelBrandCarRsp.Level()
        levelMotorcycleTypeAll.motorcycleType = "全部"
        levelMotorcycleTypeAll.allBrandId = getAllBrandId(level?.children)
        (level?.children as ArrayList<CarModelLevelBrandCarRsp.Level>).add(0, levelMotorcycleTypeAll)
        level?.children?.forEach {
            setChildrenAll(it)
        }
    }

    /**
     * Walks the tree depth first and joins ids with commas, each parent before its descendants;
     * null or empty input gives "". Example: A(1), B(2, children C(3), D(4)) gives "1", then
     * "1,2", then the child call returns "3,4", for "1,2,3,4".
     */
    private fun getAllBrandId(children: List<CarModelLevelBrandCarRsp.Level>?): String {
        var allBrandId = ""
        children?.forEach {
            allBrandId += "${if (allBrandId.isEmpty()) "" else ","}${it.brandId}"
            if (!it.children.isNullOrEmpty())
                allBrandId += "${if (allBrandId.isEmpty()) "" else ","}${getAllBrandId(it.children)}"
        }

        return allBrandId
    }
}
