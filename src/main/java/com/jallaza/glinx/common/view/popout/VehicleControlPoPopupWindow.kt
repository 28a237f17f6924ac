/*
 * Shows a full-screen vehicle control popup whose grid tiles are built from a vehicle
 * configuration stored as JSON in SPUtils under "configurationCar". A nested builder creates the
 * window in its own initializer and passes itself in, so the window reads the builder's listener
 * fields when a click happens. Listeners set on the builder after construction therefore still
 * take effect. Each show call rebuilds the tiles from storage before displaying the popup at the
 * bottom. startSwitchConditioner toggles a tile's spinner and icon by grid position.
 */
package com.jallaza.glinx.common.view.popout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.adapter.VehicleControlGirdAdapter
import com.jallaza.glinx.vehicle.data.VehicleGridBean
import com.jallaza.glinx.vehicle.data.response.ConfigVehicleRsp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VehicleControlPoPopupWindow(
    context: Context,
    builder: VehicleControlPoPopupWindowBuilder? = null,
    private var time: Any? = 0,
    private var temperature: Int? = 0,
    private var airConditionerState: Boolean? = false
) : PopupWindow() {

    /**
     * Stays null only if the layout lacks ve_gridview; every later use goes through safe calls.
     */
    private var gridview: GridView? = null
    private var mContext: Context? = null
    private var mBuilder: VehicleControlPoPopupWindowBuilder? = null
    /**
     * Backing list handed to the adapter; it is cleared and refilled on each rebuild.
     */
    private var infoCard: ArrayList<VehicleGridBean> = arrayListOf()

    init {
        mContext = context
        mBuilder = builder
        val v = LayoutInflater.from(context).inflate(R.layout.vehicle_control_popup_window, null)
        contentView = v
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isTouchable = true
        // With clipping off, the popup may extend beyond the screen bounds, so show pads the
        // content by the navigation bar height.
        isClippingEnabled = false
        animationStyle = R.style.Base_Animation_AppCompat_Dialog
        v.findViewById<ImageView>(R.id.cancelBtn).setOnClickListener {
            dismiss()
            // The builder's listener is read at click time, so a listener set after construction
            // is the one that runs.
            builder?.mCancelListener?.invoke()
        }
        v.findViewById<ImageView>(R.id.shade).setOnClickListener {
            // Init sets this flag to true, so the shade dismisses the popup unless the flag is
            // changed later.
            if (isOutsideTouchable) {
                dismiss()
                builder?.mCancelListener?.invoke()
            }
        }

        gridview = v.findViewById(R.id.ve_gridview)
        // A transparent selector hides the grid's default press highlight.
        gridview?.selector = ColorDrawable(Color.TRANSPARENT)
        initInfoData()


    }

    private fun initInfoData() {
        val gson = Gson()
        var type = object : TypeToken<ConfigVehicleRsp>() {}.type
        var databean =
            SPUtils.getInstance().getString("configurationCar", "")
        // If no configuration is stored, the method returns before the adapter is set, so the grid
        // keeps whatever adapter it had before.
        if (databean == "") return
        var entity: ConfigVehicleRsp = gson.fromJson(databean, type)
        // The list is cleared first so that repeated calls from show do not duplicate tiles.
        infoCard.clear()


        // A tile is added only when its flag equals 1; a null anywhere in the safe-call chain
        // fails the test. Each tile's id is the list size at the moment it is added. For example,
        // if only HIGH_LIGHTS and SKYLIGHT are 1, their ids are "0" and "1", which match their
        // grid positions.
        if (entity.control?.map?.LOW_LIGHTS == 1) infoCard.add(
            VehicleGridBean(
                infoCard.size.toString(),
                contentView.context.resources.getString(R.string.near_light_text),
                R.mipmap.near_light
            )
        )
        if (entity.control?.map?.HIGH_LIGHTS == 1) infoCard.add(
            VehicleGridBean(
                infoCard.size.toString(),
                contentView.context.resources.getString(R.string.far_light_text),
                R.mipmap.far_light
            )
        )
        if (entity.control?.map?.ONE_KEY_BREATH == 1) infoCard.add(
            VehicleGridBean(
                infoCard.size.toString(),
                contentView.context.resources.getString(R.string.one_key_air_text),
                R.mipmap.air_light
            )
        )
        if (entity.valueService?.map?.SKYLIGHT == 1) infoCard.add(
            VehicleGridBean(
                infoCard.size.toString(),
                contentView.context.resources.getString(R.string.sky_light_text),
                R.mipmap.sky_light
            )
        )


        gridview?.adapter = mContext?.let { VehicleControlGirdAdapter(it, infoCard) }
        (gridview?.adapter as VehicleControlGirdAdapter).setOnItemClickListener {
            mBuilder?.mChangeTimeListener?.invoke(it)
        }
    }

    fun show() {
        initInfoData()
        contentView.findViewById<ConstraintLayout>(R.id.dialog_view)
            .setPadding(0, 0, 0, getNavBarHeight())
        // The popup is anchored to the bottom of the window containing contentView, with no
        // offset.
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0)

    }

    fun hide() {
        dismiss()
    }


    /**
     * 开始执行空调开关
     */
    fun startSwitchConditioner(value: String, onOff: Boolean) {
        // The value must be a numeric tile id that matches a laid-out child position. When onOff
        // is true, the loading spinner is shown and the switch icon is hidden; when false, the
        // reverse happens.
        if (onOff) {
            contentView.findViewById<GridView>(R.id.ve_gridview).getChildAt(value.toInt())
                .findViewById<ProgressBar>(R.id.switch_loading_prgbar).visibility =
                if (onOff) View.VISIBLE else View.GONE

            contentView.findViewById<GridView>(R.id.ve_gridview).getChildAt(value.toInt())
                .findViewById<ImageView>(R.id.btn_ari_switch).visibility =
                if (onOff) View.GONE else View.VISIBLE

        } else {
            contentView.findViewById<GridView>(R.id.ve_gridview).getChildAt(value.toInt())
                .findViewById<ProgressBar>(R.id.switch_loading_prgbar).visibility =
                if (onOff) View.VISIBLE else View.GONE
            contentView.findViewById<GridView>(R.id.ve_gridview).getChildAt(value.toInt())
                .findViewById<ImageView>(R.id.btn_ari_switch).visibility =
                if (onOff) View.GONE else View.VISIBLE
        }


    }
    /**
     * 获取底部导航栏高度
     */
    private fun getNavBarHeight(): Int {
        var result = 0
        try {
            // getIdentifier returns 0 when the platform has no such dimen. Looking up 0 then
            // throws, which leaves the result at 0.
            val resourceId: Int = contentView.context.resources
                .getIdentifier("navigation_bar_height", "dimen", "android")
            result = contentView.context.resources.getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
            // falls back to 0 when the dimension is unavailable
        }
        return result
    }

    /**
     * Holds the callbacks that the window reads through its mBuilder reference.
     */
    class VehicleControlPoPopupWindowBuilder(
        val context: Context,
        private var time: Any? = 0,
        temperature: Int? = 0,
        airConditionerState: Boolean? = false
    ) {

        /**
         * All listener fields are declared above window, so they already hold their empty defaults
         * when the window is constructed.
         */
        var mCancelListener: () -> Unit = {}

        var mChangeTimeListener: (VehicleGridBean) -> Unit = {}

        var mChangeTemperatureListener: (Int) -> Unit = {}

        var mCloseAirConditionerListener = {}

        var mStartAirConditionerListener = {}

        /**
         * The window is created eagerly, which means the stored configuration is read before any
         * setter on the builder runs.
         */
        private val window = VehicleControlPoPopupWindow(
            this.context,
            this, time, temperature, airConditionerState
        )

        /**
         * Returns the same instance on every call, not a new window.
         */
        fun build(): VehicleControlPoPopupWindow {
            return window
        }

        fun setCancelListener(callback: () -> Unit): VehicleControlPoPopupWindowBuilder {
            mCancelListener = callback
            return this
        }

        fun setChangeTemperatureListener(callback: (Int) -> Unit): VehicleControlPoPopupWindowBuilder {
            mChangeTemperatureListener = callback
            return this
        }

        fun setChangeTimeListener(callback: (VehicleGridBean) -> Unit): VehicleControlPoPopupWindowBuilder {
            mChangeTimeListener = callback
            return this
        }

        companion object {
            /**
             * 静态方法区,对外提供初始化构造器入口
             * temperatureSection 温度刻度取值范围 [17,32]
             */
            fun init(
                context: Context,
                time: Any? = 0,
                temperature: Int? = 0,
                airConditionerState: Boolean? = false,
                temperatureSection: List<Int> = listOf(17, 32),
            ): VehicleControlPoPopupWindowBuilder {
                // Only context, time, temperature and airConditionerState are passed on to the
                // builder.
                return VehicleControlPoPopupWindowBuilder(context, time, temperature, airConditionerState)
            }
        }
    }
}
