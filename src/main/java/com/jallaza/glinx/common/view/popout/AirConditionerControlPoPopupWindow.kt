/*
 * A full-screen popup shown from the bottom that lets the user step a temperature, a run time and
 * a seat time, and tap seat heating tiles. Each change is reported through lambdas held by the
 * nested builder. The builder creates the window in its own property initialiser and passes itself
 * in, so the click and text-watcher lambdas read whichever listeners are set at the moment they
 * fire. Current values live only in the TextViews: steppers parse a label, change it and write it
 * back, and watchers forward the new number. show() lays out the window, refreshes the seat tiles
 * from JSON stored in SPUtils, then hides stepper buttons at their bounds.
 */
package com.jallaza.glinx.common.view.popout

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.vehicle.data.response.ConfigVehicleRsp
import com.jallaza.glinx.vehicle.data.response.VehicleRsp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.invisible
import com.zhan.ktwing.ext.visible

/**
 * time and timeSeat may each be a List of Ints, stepped by index, or a String, stepped as a
 * number. Any other value, such as the default 0, leaves the layout's label and makes that stepper
 * do nothing. temperature is clamped for display only, to the range
 * temperatureSection[0]..temperatureSection[1].
 */
class AirConditionerControlPoPopupWindow(
    context: Context,
    builder : AirConditionerControlPoPopupWindowBuilder?=null,
    private  var time: Any?=0,
    private  var timeSeat: Any?=0,
    internal var temperature: Int?=0,
    private  var airConditionerState: Boolean?=false,
    private val temperatureSection: List<Int> = listOf(17,32)
):PopupWindow() {

    /**
     * Holds the same object as the builder constructor parameter. The seat and power click
     * handlers read listeners through this field, and the other handlers read them through the
     * captured parameter.
     */
    private var mBuilder: AirConditionerControlPoPopupWindowBuilder? = builder

    init {
        // Local counters captured by the click lambdas below, so they persist across clicks for
        // the life of the window. They start at 0 to match the initial label, which is element 0
        // of the list.
        var timeIndex = 0
        var timeSeatIndex = 0

       // Inflated with a null root, so the layout's root params are not applied. The MATCH_PARENT
       // size is set explicitly on the next lines.
       contentView = LayoutInflater.from(context)
            .inflate(R.layout.air_conditioner_control_popup_window, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        setOutsideTouchable(true)
        isTouchable = true
        // With clipping disabled the window may extend under the system bars. show() pads the
        // dialog by the navigation bar height to allow for this.
        isClippingEnabled = false

        // Example: time = listOf(3, 5, 10) shows "3", and time = "7" shows "7". The list branch
        // needs at least one element.
        when (this.time) {
            is List<*> -> {
                contentView.findViewById<TextView>(R.id.timeTv).text = (this.time as List<*>)[0].toString()
            }
            is String -> {
                contentView.findViewById<TextView>(R.id.timeTv).text = this.time.toString()
            }
            else -> {
            }
        }

        when (this.timeSeat) {
            is List<*> -> {
                contentView.findViewById<TextView>(R.id.seatTimeTv).text = (this.timeSeat as List<*>)[0].toString()
            }
            is String -> {
                contentView.findViewById<TextView>(R.id.seatTimeTv).text = this.timeSeat.toString()
            }
            else -> {
            }
        }

        // Example with the default section [17, 32]: a temperature of 15 shows "17", 40 shows "32"
        // and 24 shows "24". The !! means temperature must not be null here.
        if (this.temperature!! < temperatureSection[0]){
            contentView.findViewById<TextView>(R.id.temperatureTv).text = (temperatureSection[0]).toString()
        }else if (this.temperature!! > temperatureSection[1]){
            contentView.findViewById<TextView>(R.id.temperatureTv).text = (temperatureSection[1]).toString()
        }else{
            contentView.findViewById<TextView>(R.id.temperatureTv).text =this.temperature.toString()
        }

        // Runs after the labels are filled, because closeAirConditioner compares the label text
        // against the bounds to decide which buttons to reveal.
        if (this.airConditionerState == true) {
            startAirConditioner()
        } else {
            closeAirConditioner()
        }

        animationStyle = R.style.Base_Animation_AppCompat_Dialog

        // Dismisses first, then notifies the cancel listener, which is a no-op unless
        // setCancelListener was called.
        contentView.findViewById<ImageView>(R.id.cancelBtn).setOnClickListener {
            dismiss()
            builder?.mCancelListener?.invoke()
        }
        // The shade only closes the window while isOutsideTouchable is true. init sets it to true,
        // but a caller may change it.
        contentView.findViewById<ImageView>(R.id.shade).setOnClickListener {
            if (isOutsideTouchable) {
                dismiss()
                builder?.mCancelListener?.invoke()
            }
        }

        // Increments the parsed label. At or above the upper bound it hides the add button;
        // otherwise it reveals the lessen button. Example: 31 becomes 32, which is >= 32, so add
        // is hidden. 17 becomes 18, which reveals lessen.
        contentView.findViewById<ImageView>(R.id.addTemperatureBtn).setOnClickListener {
            contentView.findViewById<TextView>(R.id.temperatureTv).text = (contentView.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt() + 1).toString()
            if (contentView.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt() >= temperatureSection[1]){
                contentView.findViewById<ImageView>(R.id.addTemperatureBtn).invisible()
            }else{
                contentView.findViewById<ImageView>(R.id.lessenTemperatureBtn).visible()
            }
        }
        // Mirror of the add handler. Example: 18 becomes 17, which is <= 17, so lessen is hidden.
        contentView.findViewById<ImageView>(R.id.lessenTemperatureBtn).setOnClickListener {
            contentView.findViewById<TextView>(R.id.temperatureTv).text = (contentView.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt() - 1).toString()
            if (contentView.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt() <= temperatureSection[0]){
                contentView.findViewById<ImageView>(R.id.lessenTemperatureBtn).invisible()
            }else{
                contentView.findViewById<ImageView>(R.id.addTemperatureBtn).visible()
            }
        }

        // Registered after the initial label is set, so the starting value is not reported. From
        // then on, every text change is reported, including from the steppers and the
        // temperatureValue setter. The change is passed to the listener and also stored in
        // temperature. A non-numeric label makes toInt throw.
        contentView.findViewById<TextView>(R.id.temperatureTv).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(value: Editable?) {
                builder?.mChangeTemperatureListener?.invoke(value.toString().toInt())
                temperature = value.toString().toInt()
            }
        })

        // In list mode, advances timeSeatIndex and shows that element, hiding add once the value
        // reaches the last element. Example with [3, 5, 10]: the first click shows 5 and reveals
        // lessen, and the second shows 10 and hides add. Elements must be Ints for the casts. In
        // string mode the number simply increments.
        contentView.findViewById<ImageView>(R.id.addSeatTimeBtn).setOnClickListener {
            when (timeSeat) {
                is List<*> -> {
                    val mTemperatureList = timeSeat as List<*>
                    val last = mTemperatureList[mTemperatureList.lastIndex] as Int
                    contentView.findViewById<TextView>(R.id.seatTimeTv).text = (timeSeat as List<*>)[++timeSeatIndex].toString()
                    if (contentView.findViewById<TextView>(R.id.seatTimeTv).text.toString().toInt() >= last) {
                        contentView.findViewById<ImageView>(R.id.addSeatTimeBtn).invisible()
                    } else {
                        contentView.findViewById<ImageView>(R.id.lessenSeatTimeBtn).visible()
                    }
                }
                is String -> {
                    contentView.findViewById<TextView>(R.id.seatTimeTv).text = (contentView.findViewById<TextView>(R.id.seatTimeTv).text.toString().toInt() + 1).toString()
                }
                else -> {
                }
            }
        }

        // Same stepping as the seat time add handler, but on timeTv and timeIndex. In string mode
        // no upper limit is checked here; show() hides add only when it opens at 10 or more.
        contentView.findViewById<ImageView>(R.id.addTimeBtn).setOnClickListener {
            when (time) {
                is List<*> -> {
                    val mTemperatureList = time as List<*>
                    val last = mTemperatureList[mTemperatureList.lastIndex] as Int
                    contentView.findViewById<TextView>(R.id.timeTv).text = (time as List<*>)[++timeIndex].toString()
                    if (contentView.findViewById<TextView>(R.id.timeTv).text.toString().toInt() >= last) {
                        contentView.findViewById<ImageView>(R.id.addTimeBtn).invisible()
                    } else {
                        contentView.findViewById<ImageView>(R.id.lessenTimeBtn).visible()
                    }
                }
                is String -> {
                    contentView.findViewById<TextView>(R.id.timeTv).text = (contentView.findViewById<TextView>(R.id.timeTv).text.toString().toInt() + 1).toString()
                }
                else -> {
                }
            }

        }

        // In list mode, returns at index 0. Otherwise it steps back and hides lessen when the
        // shown value is at or below the first element. In string mode the number decrements but
        // stops at 0.
        contentView.findViewById<ImageView>(R.id.lessenTimeBtn).setOnClickListener {
            when (time) {
                is List<*> -> {
                    val mTemperatureList = time as List<*>
                    val first = mTemperatureList[0] as Int
                    if (timeIndex <= 0) return@setOnClickListener
                    contentView.findViewById<TextView>(R.id.timeTv).text = (time as List<*>)[--timeIndex].toString()
                    if (contentView.findViewById<TextView>(R.id.timeTv).text.toString().toInt() <= first) {
                        contentView.findViewById<ImageView>(R.id.lessenTimeBtn).invisible()
                    } else {
                        contentView.findViewById<ImageView>(R.id.addTimeBtn).visible()
                    }
                }
                is String -> {
                    if (contentView.findViewById<TextView>(R.id.timeTv).text.toString()
                            .toInt() <= 0
                    ) {
                        return@setOnClickListener
                    } else {
                        contentView.findViewById<TextView>(R.id.timeTv).text =
                            (contentView.findViewById<TextView>(R.id.timeTv).text.toString()
                                .toInt() - 1).toString()
                    }
                }
                else -> {
                }
            }

        }

        // Steps timeSeatIndex back and shows that element. Lessen is hidden once the value reaches
        // the first element, and add is revealed otherwise. In string mode the number decrements
        // down to 0.
        contentView.findViewById<ImageView>(R.id.lessenSeatTimeBtn).setOnClickListener {
            when (timeSeat) {
                is List<*> -> {
                    val mTemperatureList = timeSeat as List<*>
                    val first = mTemperatureList[0] as Int
                    contentView.findViewById<TextView>(R.id.seatTimeTv).text = (timeSeat as List<*>)[--timeSeatIndex].toString()
                    if (contentView.findViewById<TextView>(R.id.seatTimeTv).text.toString().toInt() <= first) {
                        contentView.findViewById<ImageView>(R.id.lessenSeatTimeBtn).invisible()
                    } else {
                        contentView.findViewById<ImageView>(R.id.addSeatTimeBtn).visible()
                    }
                }
                is String -> {
                    if (contentView.findViewById<TextView>(R.id.seatTimeTv).text.toString()
                            .toInt() <= 0
                    ) {
                        return@setOnClickListener
                    } else {
                        contentView.findViewById<TextView>(R.id.seatTimeTv).text =
                            (contentView.findViewById<TextView>(R.id.seatTimeTv).text.toString()
                                .toInt() - 1).toString()
                    }
                }
                else -> {
                }
            }

        }

        // Forwards every later change of the time label as an Int to the time listener. The
        // initial value is not reported because this watcher is added afterwards. The seat time
        // label has no watcher, so seat time changes are not reported by this class.
        contentView.findViewById<TextView>(R.id.timeTv).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(value: Editable?) {
                builder?.mChangeTimeListener?.invoke(value.toString().toInt())


            }
        })

        // Only notifies the listener. The activated state and button visibility change only when
        // the caller invokes startAirConditioner or closeAirConditioner.
        contentView.findViewById<ImageView>(R.id.imageView2).setOnClickListener {
            mBuilder?.mStartAirConditionerListener?.invoke()

        }

        // The three seat tiles only forward taps. Their images change on the next initInfoData
        // call, which happens on show().
        contentView.findViewById<LinearLayout>(R.id.left_seat).setOnClickListener {
            mBuilder?.mStartLeftSeatListener?.invoke()
        }

        contentView.findViewById<LinearLayout>(R.id.right_seat).setOnClickListener {
            mBuilder?.mStartRightSeatListener?.invoke()
        }

        contentView.findViewById<LinearLayout>(R.id.main_seat).setOnClickListener {
            mBuilder?.mStartMainSeatListener?.invoke()
        }



    }

    /**
     * Pads the bottom of the dialog by the navigation bar height, then shows the window anchored
     * to the bottom of the screen.
     */
    fun show() {
        contentView.findViewById<ConstraintLayout>(R.id.dialog_view).setPadding(0, 0, 0, getNavBarHeight())
        showAtLocation(contentView, Gravity.BOTTOM, 0,0)
        // Seat visibility is refreshed on each show from values stored in SPUtils. After that, the
        // adjust buttons are hidden at the bounds: the temperature section for temperature and
        // 3..10 for both times.
        initInfoData()
        if (contentView.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt() >= temperatureSection[1]){
            contentView.findViewById<ImageView>(R.id.addTemperatureBtn).invisible()
        }
        if (contentView.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt() <= temperatureSection[0]){
            contentView.findViewById<ImageView>(R.id.lessenTemperatureBtn).invisible()
        }

        // These checks only hide buttons and never reveal them. Example: a seat time label of "3"
        // hides lessen, and "10" hides add.
        if (contentView.findViewById<TextView>(R.id.seatTimeTv).text.toString().toInt() >= 10){
            contentView.findViewById<ImageView>(R.id.addSeatTimeBtn).invisible()
        }
        if (contentView.findViewById<TextView>(R.id.seatTimeTv).text.toString().toInt() <= 3){
            contentView.findViewById<ImageView>(R.id.lessenSeatTimeBtn).invisible()
        }

        if (contentView.findViewById<TextView>(R.id.timeTv).text.toString().toInt() >= 10){
            contentView.findViewById<ImageView>(R.id.addTimeBtn).invisible()
        }
        if (contentView.findViewById<TextView>(R.id.timeTv).text.toString().toInt() <= 3){
            contentView.findViewById<ImageView>(R.id.lessenTimeBtn).invisible()
        }

    }

    /**
     * Unlike the cancel button and the shade, this does not invoke the cancel listener.
     */
    fun hide() {
        dismiss()
    }

    /**
     * Reads and writes the label directly. Setting a value fires the temperature watcher, so the
     * listener is notified and temperature is updated. The value is not clamped, and the stepper
     * buttons are not updated.
     */
    var temperatureValue: Int
    get() {
        return contentView.findViewById<TextView>(R.id.temperatureTv).text.toString().toInt()
    }
    set(value) {
        contentView.findViewById<TextView>(R.id.temperatureTv).text = value.toString()
    }

    /**
     * Setting a value fires the time watcher and its listener. It does not move timeIndex, so
     * list-mode stepping continues from the previous index.
     */
    var timeValue: Int
        get() {
            return contentView.findViewById<TextView>(R.id.timeTv).text.toString().toInt()
        }
        set(value) {
            contentView.findViewById<TextView>(R.id.timeTv).text = value.toString()
        }

    /**
     * Turns the icon off and re-enables each adjust button unless its label equals the bound text
     * (the temperature section's ends, "3" or "10"). Seat time buttons are not touched.
     */
    fun closeAirConditioner() {
        contentView.findViewById<ImageView>(R.id.imageView2).isActivated = false
        if (contentView.findViewById<TextView>(R.id.temperatureTv).text.toString() != temperatureSection[0].toString())contentView.findViewById<ImageView>(R.id.lessenTemperatureBtn).visible()
        if (contentView.findViewById<TextView>(R.id.temperatureTv).text.toString() != temperatureSection[1].toString())contentView.findViewById<ImageView>(R.id.addTemperatureBtn).visible()
        if (contentView.findViewById<TextView>(R.id.timeTv).text.toString() != "3")contentView.findViewById<ImageView>(R.id.lessenTimeBtn).visible()
        if (contentView.findViewById<TextView>(R.id.timeTv).text.toString() != "10")contentView.findViewById<ImageView>(R.id.addTimeBtn).visible()
    }

    /**
     * While running, all four temperature and time stepper buttons are hidden. The activated flag
     * set here is what getAirConditionerState reports. Seat time buttons are not touched.
     */
    fun startAirConditioner() {
        contentView.findViewById<ImageView>(R.id.imageView2).isActivated = true
        contentView.findViewById<ImageView>(R.id.lessenTemperatureBtn).invisible()
        contentView.findViewById<ImageView>(R.id.addTemperatureBtn).invisible()
        contentView.findViewById<ImageView>(R.id.lessenTimeBtn).invisible()
        contentView.findViewById<ImageView>(R.id.addTimeBtn).invisible()
    }

    /**
     * Maps switchStatus 1, 3 and 4 to the main, left and right seat progress bars, and 5 to the
     * power switch. Any other code does nothing.
     */
    fun startAirLoading(switchStatus: Int, loading:Boolean) {
        when (switchStatus) {
            1-> {
                when(loading) {
                    true -> {
                        contentView.findViewById<ProgressBar>(R.id.main_seat_loading).visible()
                    }
                    false -> {
                        contentView.findViewById<ProgressBar>(R.id.main_seat_loading).invisible()
                    }
                }
            }
            3-> {
                when(loading) {
                    true -> {
                        contentView.findViewById<ProgressBar>(R.id.left_seat_loading).visible()
                    }
                    false -> {
                        contentView.findViewById<ProgressBar>(R.id.left_seat_loading).invisible()
                    }
                }
            }
            4-> {
                when(loading) {
                    true -> {
                        contentView.findViewById<ProgressBar>(R.id.right_seat_loading).visible()
                    }
                    false -> {
                        contentView.findViewById<ProgressBar>(R.id.right_seat_loading).invisible()
                    }
                }
            }
            // For code 5 the icon and progress bar swap places. While loading, the invisible icon
            // receives no clicks.
            5-> {
                when(loading) {
                    false -> {
                        contentView.findViewById<ProgressBar>(R.id.switch_loading_air).invisible()
                        contentView.findViewById<ImageView>(R.id.imageView2).visible()
                    }
                    true -> {
                        contentView.findViewById<ProgressBar>(R.id.switch_loading_air).visible()
                        contentView.findViewById<ImageView>(R.id.imageView2).invisible()

                    }
                }
            }
        }

    }

    /**
     * The constructor arguments go straight into the window built at the window property. The
     * window therefore exists as soon as the builder does, and build() only returns it.
     */
    class AirConditionerControlPoPopupWindowBuilder(val context: Context,
                                                    private  var time: Any ?=0,
                                                    private  var timeSeat: Any?=0,
                                                    temperature: Int?=0,
                                                    airConditionerState: Boolean?=false,
                                                    temperatureSection: List<Int> =listOf(17,32)){

        /**
         * Each listener defaults to an empty lambda, so the window can invoke it before a setter
         * is called.
         */
        var mCancelListener: () -> Unit = {}

        var mChangeTemperatureListener: (Int) -> Unit = {}

        var mChangeTimeListener: (Int) -> Unit = {}

        var mCloseAirConditionerListener: () -> Unit = {}

        var mStartAirConditionerListener: () -> Unit = {}

        var mStartMainSeatListener: () -> Unit = {}

        var mStartLeftSeatListener: () -> Unit = {}

        var mStartRightSeatListener: () -> Unit = {}

        /**
         * Created once per builder, so repeated build() calls return the same window. The listener
         * properties above are initialised before this line runs.
         */
        private val window : AirConditionerControlPoPopupWindow =  AirConditionerControlPoPopupWindow(context,this@AirConditionerControlPoPopupWindowBuilder,time,timeSeat,temperature,airConditionerState,temperatureSection)


        /**
         * The setters return the builder for chaining. They also take effect if called after
         * build(), because the window reads listeners through the builder at event time.
         */
        fun setCancelListener(callback:()->Unit):AirConditionerControlPoPopupWindowBuilder {
            mCancelListener = callback
            return this;
        }

        fun setChangeTemperatureListener(callback:(value:Int)->Unit):AirConditionerControlPoPopupWindowBuilder {
            mChangeTemperatureListener = callback
            return this
        }

        fun setChangeTimeListener(callback: (value: Int) -> Unit):AirConditionerControlPoPopupWindowBuilder {
            mChangeTimeListener = callback
            return this
        }

        fun setCloseAirConditionerListener(callback: () -> Unit):AirConditionerControlPoPopupWindowBuilder {
            mCloseAirConditionerListener = callback
            return this
        }

        fun setStartAirConditionerListener(callback: () -> Unit):AirConditionerControlPoPopupWindowBuilder {
            mStartAirConditionerListener = callback
            return this
        }

        fun setStartMainSeatListener(callback: () -> Unit):AirConditionerControlPoPopupWindowBuilder {
            mStartMainSeatListener = callback
            return this
        }

        fun setStartLeftSeatListener(callback: () -> Unit):AirConditionerControlPoPopupWindowBuilder {
            mStartLeftSeatListener = callback
            return this
        }

        fun setStartRightSeatListener(callback: () -> Unit):AirConditionerControlPoPopupWindowBuilder {
            mStartRightSeatListener = callback
            return this
        }

        fun build(): AirConditionerControlPoPopupWindow {

           return window
        }

        companion object{
            /**
             * Plain factory that forwards every argument to the constructor.
             */
            fun init(context: Context,
                time: Any?=0,
                timeSeat: Any?=0,
                temperature: Int?=0,
                airConditionerState: Boolean?=false,
                temperatureSection: List<Int> =listOf(17,32)):AirConditionerControlPoPopupWindowBuilder{
                return AirConditionerControlPoPopupWindowBuilder(context,time,timeSeat,temperature,airConditionerState,temperatureSection)
            }
        }


    }

    /**
     * Returns early when no configuration string is stored, leaving the seat views as the layout
     * or a previous show left them. For each seat, a flag equal to 1 shows the tile and chooses
     * its image from a status of 0 to 3. Any other status keeps the current image, and a flag
     * other than 1 hides the tile.
     */
    private fun initInfoData() {
        val typeUser = object : TypeToken<ConfigVehicleRsp>() {}.type

        // The stored configuration is parsed without a try block, so malformed JSON throws from
        // show().
        val userStr = SPUtils.getInstance().getString("configurationCar", "")
        if (userStr == "") {
            return
        }
//获取配置信息
        val configVehicleRsp: ConfigVehicleRsp = Gson().fromJson<ConfigVehicleRsp>(userStr, typeUser)

        val typeUser1 = object : TypeToken<VehicleRsp>() {}.type
        // Gson returns null for an empty "vehicleRsp", so the reads below are null-safe.
        val vehicleRsp: VehicleRsp? = Gson().fromJson(SPUtils.getInstance().getString(
            "vehicleRsp",
            ""
        ), typeUser1)
        if (configVehicleRsp?.condition?.map?.MAIN_DRIVING_HEAT == 1) {
            contentView.findViewById<LinearLayout>(R.id.main_seat).visible()
            when (vehicleRsp?.vehicleCondition?.seatHeat?.drvHeatSts) {
                0 -> {
                    contentView.findViewById<ImageView>(R.id.main_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_off)
                }
                1 -> {
                    contentView.findViewById<ImageView>(R.id.main_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_one)
                }
                2 -> {
                    contentView.findViewById<ImageView>(R.id.main_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_two)
                }
                3 -> {
                    contentView.findViewById<ImageView>(R.id.main_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_three)
                }

            }
        } else {
            contentView.findViewById<LinearLayout>(R.id.main_seat).invisible()
        }

        if (configVehicleRsp?.condition?.map?.LEFT_PASSENGER_DRIVING_HEAT == 1) {
            contentView.findViewById<LinearLayout>(R.id.left_seat).visible()
            when (vehicleRsp?.vehicleCondition?.seatHeat?.leftPassHeatingSts) {
                0 -> {
                    contentView.findViewById<ImageView>(R.id.left_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_off)
                }
                1 -> {
                    contentView.findViewById<ImageView>(R.id.left_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_one)
                }
                2 -> {
                    contentView.findViewById<ImageView>(R.id.left_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_two)
                }
                3 -> {
                    contentView.findViewById<ImageView>(R.id.left_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_three)
                }

            }
        } else {
            contentView.findViewById<LinearLayout>(R.id.left_seat).invisible()
        }

        if (configVehicleRsp?.condition?.map?.RIGHT_PASSENGER_DRIVING_HEAT == 1) {
            contentView.findViewById<LinearLayout>(R.id.right_seat).visible()
            // The right tile serves two configs. Here it uses the right-passenger text and
            // rightPassHeatingSts. The PASSENGER_DRIVING_HEAT block below runs later and wins when
            // both flags are 1.
            contentView.findViewById<TextView>(R.id.right_seat_text).text = contentView.context.resources.getString(
                R.string.right_seat_text_r)
            when (vehicleRsp?.vehicleCondition?.seatHeat?.rightPassHeatingSts) {
                0 -> {
                    contentView.findViewById<ImageView>(R.id.right_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_off)
                }
                1 -> {
                    contentView.findViewById<ImageView>(R.id.right_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_one)
                }
                2 -> {
                    contentView.findViewById<ImageView>(R.id.right_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_two)
                }
                3 -> {
                    contentView.findViewById<ImageView>(R.id.right_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_three)
                }
            }
        } else {
            contentView.findViewById<LinearLayout>(R.id.right_seat).invisible()
        }
        // When PASSENGER_DRIVING_HEAT is 1, the right tile shows passHeatingSts with the plain
        // right_seat_text, and the left tile is hidden. Example: LEFT and PASSENGER both 1 shows
        // the left tile at first, then hides it here.
        if (configVehicleRsp?.condition?.map?.PASSENGER_DRIVING_HEAT == 1) {
            contentView.findViewById<LinearLayout>(R.id.right_seat).visible()
            contentView.findViewById<LinearLayout>(R.id.left_seat).invisible()
            contentView.findViewById<TextView>(R.id.right_seat_text).text = contentView.context.resources.getString(
                R.string.right_seat_text)
            when (vehicleRsp?.vehicleCondition?.seatHeat?.passHeatingSts) {
                0 -> {
                    contentView.findViewById<ImageView>(R.id.right_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_off)
                }
                1 -> {
                    contentView.findViewById<ImageView>(R.id.right_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_one)
                }
                2 -> {
                    contentView.findViewById<ImageView>(R.id.right_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_two)
                }
                3 -> {
                    contentView.findViewById<ImageView>(R.id.right_seat_img)
                        ?.setBackgroundResource(R.mipmap.seat_heating_three)
                }
            }
        } else if (configVehicleRsp?.condition?.map?.RIGHT_PASSENGER_DRIVING_HEAT == 1 ||
            configVehicleRsp?.condition?.map?.PASSENGER_DRIVING_HEAT == 1) {

        } else {
            contentView.findViewById<LinearLayout>(R.id.right_seat).invisible()
        }
        // The seat section stays visible if any of the right-passenger, left-passenger or main
        // flags is 1. PASSENGER_DRIVING_HEAT is not part of this check.
        if (configVehicleRsp?.condition?.map?.RIGHT_PASSENGER_DRIVING_HEAT == 1 ||
            configVehicleRsp?.condition?.map?.LEFT_PASSENGER_DRIVING_HEAT == 1 ||
            configVehicleRsp?.condition?.map?.MAIN_DRIVING_HEAT == 1
        ) {
            contentView.findViewById<ConstraintLayout>(R.id.seat_heat_view).visible()
        } else {
            contentView.findViewById<ConstraintLayout>(R.id.seat_heat_view).gone()
        }

    }

    /**
     * Reflects the activated flag set by startAirConditioner and closeAirConditioner, not the
     * state of the vehicle.
     */
    fun getAirConditionerState() :Boolean{
        return contentView.findViewById<ImageView>(R.id.imageView2).isActivated
    }

    /**
     * Looks up the platform dimen by name. If it is missing, getIdentifier gives 0, the size
     * lookup throws, the exception is swallowed, and no padding (0) is used.
     */
    private fun getNavBarHeight(): Int {
        var result = 0
        try {
            val resourceId: Int = contentView.context.getResources()
                .getIdentifier("navigation_bar_height", "dimen", "android")
            result = contentView.context.getResources().getDimensionPixelSize(resourceId)
        } catch (e: Exception) {
        }
        return result
    }

}
