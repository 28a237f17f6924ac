/*
 * Shows how many bad-driving events of each behavior code occurred in a chosen period, grouped
 * under three fixed categories with a total per category. initView builds the rows from `list` and
 * records each count cell in textViewList (keyed by behavior code, paired with its category index)
 * and each category total in titleViewList. initData, the three period buttons and the calendar
 * picker all call viewModel.getDrivingSummary. dataObserver then clears the previous figures,
 * tallies the codes from the first returned record into badList and writes them into the recorded
 * views. Counts reach the screen only through views that initView has already recorded.
 */
package com.jallaza.glinx.vehicle.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import cn.hutool.core.date.DateTime
import cn.hutool.json.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils.dp2px
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.CalendarPickerPopupWindow.CalendarPickerPopupWindowBuilder
import com.jallaza.glinx.utils.DateUtils.Companion.date2String
import com.jallaza.glinx.utils.DateUtils.Companion.string2Date2
import com.jallaza.glinx.utils.FileUtils
import com.jallaza.glinx.vehicle.data.response.TravelBadDriveHistoryRsp
import com.jallaza.glinx.vehicle.vm.VehicleTravelViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap
import kotlin.math.ceil

class BabDriveActivity : BaseBackActivity(), IMvmActivity {

    /**
     * Display-label map read from the badDriveType.json asset; setTextStyle looks up each title or
     * code in it, and while it is null the raw text is shown.
     */
    private var itemType: JSONObject? = null
    @BindViewModel
    lateinit var viewModel: VehicleTravelViewModel
    var startTime = ""
    var endTime = ""
    private var selectDate = DateTime()
    /**
     * "" marks a custom range chosen in the calendar, in which case startTime and endTime carry
     * the range; every request passes all three values.
     */
    private var searchType = "0" // 默认：0 本周：1 本月：2

    /**
     * Restyles the four selectors only when the type changes, so exactly one of them reads as
     * selected. Because searchType starts as "0", a first call with "0" restyles nothing; initView
     * bolds the all button for that case.
     */
    fun setSearchType(type: String) {
        if (searchType != type) {
            findViewById<TextView>(R.id.bad_drive_all).run {
                selectBtn(this, type == "0")
            }
            findViewById<TextView>(R.id.bad_drive_week).run {
                selectBtn(this, type == "1")
            }
            findViewById<TextView>(R.id.bad_drive_moon).run {
                selectBtn(this, type == "2")
            }
            findViewById<TextView>(R.id.bad_drive_date_text).run {
                // The date label serves as the selector for the custom-range type "".
                selectBtn(this, type == "")
            }
        }
        searchType = type
    }

    override fun initData() {
        // With type "" the start and end extras must be strings that string2Date2 can parse, since
        // a null result fails at the !! when the label is formatted.
        var type = intent.getStringExtra("type")
        setSearchType(type ?: "0")
        if (searchType == "") {
            startTime = intent.getStringExtra("startTime") ?: ""
            endTime = intent.getStringExtra("endTime") ?: ""
            findViewById<TextView>(R.id.bad_drive_date_text).run {
                text = resources.getString(R.string.date_between, date2String(string2Date2(
                startTime)!!, "yyyy年M月d日")
                    , date2String(string2Date2(endTime)!!, "yyyy年M月d日"))
            }
        }
        // Loads the summary once for whatever period the intent selected; later loads come from
        // the listeners.
        viewModel.getDrivingSummary(searchType, startTime, endTime)
    }

    override fun dataObserver() {
        quickObserve(viewModel.drivingDetailSummary) {
            it.onSuccess { data ->
                val listType = object : TypeToken<List<TravelBadDriveHistoryRsp>>() {}.type
                val list: List<TravelBadDriveHistoryRsp> =
                    Gson().fromJson(Gson().toJson(data), listType)
                // Only keys counted last time are reset to the placeholder; cells that were never
                // counted still show the placeholder set in setChild.
                badList.entries.forEach {
                    textViewList[it.key]?.first?.run {
                        text = resources.getString(R.string.cut)
                    }
                }
                // Totals go back to zero because the loop below adds each code's count onto the
                // text already shown.
                titleViewList.forEach {
                    it?.text = resources.getString(R.string.zero)
                }
                badList.clear()
                if (list.isNotEmpty()) {
                    // Only the first record is read: each entry adds one to its code, so entries
                    // ACCELERATE, ACCELERATE, LONG_IDLE give ACCELERATE=2 and LONG_IDLE=1.
                    list[0]?.run {
                        behaviorTuteList?.forEach {pair->
                            val key = pair.badDrivingBehavior
                            val num = (badList[pair.badDrivingBehavior] ?: 0) + 1
                            badList[key] = num
                        }
                    }
                    // A code with no recorded cell is still tallied in badList but appears nowhere
                    // on screen.
                    badList.entries.forEach { entry->
                        textViewList[entry.key]?.first?.run {
                            text = entry.value.toString()
                        }
                        // The category total is the sum of its codes; with ACCELERATE=2 and
                        // UNSAFE=1, both in category 0, the first header reads 3.
                        textViewList[entry.key]?.second?.let { index ->
                            titleViewList[index]?.run {
                                text = ((titleViewList[index]?.text.toString()
                                    .toInt()) + entry.value).toString()
                            }
                        }
                    }
                }
            }

        }
    }

    override fun initView() {
        initGestureDector()
        with(WindowInsetsControllerCompat(window, window.decorView)) {
            isAppearanceLightStatusBars = true
        }
        // Must run before the rows are built, because setTextStyle reads itemType when it creates
        // each label.
        itemType = JSONObject(FileUtils.loadJsonFromAssets(this, "badDriveType.json"))
        // Categories are added in list order, so a category's position here matches its index in
        // titleViewList and the index stored in textViewList.
        list.forEachIndexed { index, data ->
            findViewById<LinearLayout>(R.id.bad_drive_list).addView(getTitleItem(data, index))
        }
        //设置标题组加粗
        findViewById<TextView>(R.id.bad_drive_all).paint.isFakeBoldText = true

    }

    override fun initListener() {
        // Each period button reloads only when the period actually changes, and puts the prompt
        // back in the date label.
        findViewById<TextView>(R.id.bad_drive_all).setOnClickListener {
            if (searchType != "0") {
                setSearchType("0")
                findViewById<TextView>(R.id.bad_drive_date_text).run {
                    text = resources.getString(R.string.select_date_pls)
                }
                viewModel.getDrivingSummary(searchType, startTime, endTime)
            }
        }
        findViewById<TextView>(R.id.bad_drive_week).setOnClickListener {
            if (searchType != "1") {
                setSearchType("1")
                findViewById<TextView>(R.id.bad_drive_date_text).run {
                    text = resources.getString(R.string.select_date_pls)
                }
                viewModel.getDrivingSummary(searchType, startTime, endTime)
            }
        }
        findViewById<TextView>(R.id.bad_drive_moon).setOnClickListener {
            if (searchType != "2") {
                setSearchType("2")
                findViewById<TextView>(R.id.bad_drive_date_text).run {
                    text = resources.getString(R.string.select_date_pls)
                }
                viewModel.getDrivingSummary(searchType, startTime, endTime)
            }
        }
        // Choosing a range switches to the custom type "", shows both dates in the label and
        // reloads for that range.
        findViewById<LinearLayout>(R.id.bad_drive_date).setOnClickListener {
            CalendarPickerPopupWindowBuilder(
                this, null, null,
                null, showAll = true
            ).setChangeDateListener { starDay, endDay ->
                startTime = starDay
                endTime = endDay
                setSearchType("")
                findViewById<TextView>(R.id.bad_drive_date_text).run {
                    text = resources.getString(R.string.date_between, date2String(string2Date2(starDay)!!, "yyyy年M月d日")
                        , date2String(string2Date2(endDay)!!, "yyyy年M月d日"))
                }
                viewModel.getDrivingSummary(searchType, startTime, endTime)
            }
                .build()
                .show()
        }
    }

    /**
     * Builds one category: a header row reading title, common word, the total (recorded in
     * titleViewList) and the times word, then the codes two per row. With 11 codes, ceil(11 / 2.0)
     * = 6 rows, and the last row holds one code beside an invisible filler.
     */
    private fun getTitleItem(item: ListItem, index: Int): LinearLayout {
        val titleView: LinearLayout =
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(0, dp2px(16f), 0, dp2px(16f))
                val firstRaw = LinearLayout(this@BabDriveActivity).apply {
                    setPadding(0, 0, 0, dp2px(16f))
                    addView(setTextStyle(item.title, true, 16, 1))
                    addView(setTextStyle(R.string.common, false, 16, 1))
                    addView(setTextStyle("0", false, 16, 2).apply {
                        setPadding(dp2px(4f), 0, dp2px(4f), 0)
                        titleViewList.add(this)
                    })
                    addView(setTextStyle(R.string.times_zh, false, 16, 1))
                    layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                }
                addView(firstRaw)
                addView(setChildView().apply {
                    for (i in 0 until ceil((item.children.size * 1.0) / 2).toInt()) {
                        addView(
                            setChildList(
                                Pair(
                                    item.children[i * 2],
                                    try {
                                        // With an odd number of codes the last pair's second index
                                        // is out of range, and catching the exception turns it
                                        // into null.
                                        item.children[i * 2 + 1]
                                    } catch (e: Exception) {
                                        null
                                    }
                                ),
                                index
                            )
                        )
                    }
                })
            }
        return titleView
    }

    /**
     * A title-style label gets zero width with weight 1, so it takes the row's spare width; every
     * label is drawn bold.
     */
    private fun setTextStyle(
        text: String,
        title: Boolean = false,
        textSize: Int,
        textType: Int
    ): TextView {
        return TextView(this).apply {
            this.text = itemType?.get(text)?.toString() ?: text
            layoutParams = if (title) {
                LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
            } else {
                ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            }
            setTextColor(getTextColor(textType))
            setTextSize(textSize.toFloat())
            paint.isFakeBoldText = true
        }
    }
    private fun setTextStyle(
        text: Int,
        title: Boolean = false,
        textSize: Int,
        textType: Int
    ): TextView {
        // Resolves the resource first, so resource text also goes through the itemType lookup.
        return setTextStyle(resources.getString(text),title,textSize,textType)
    }

    private fun setChildView(): LinearLayout {
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_bad_drive_child)
        }
    }

    /**
     * A lone code gets an invisible filler cell so it keeps half the row width, as the paired
     * cells do.
     */
    private fun setChildList(item: Pair<String, String?>, index: Int): LinearLayout {
        return LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(
                setChild(text = item.first, index)
            )
            if (item.second != null) {
                addView(setLine())
                addView(
                    setChild(text = item.second!!, index)
                )
            } else {
                addView(setChild(text = "", index, view = false))
            }
        }
    }

    /**
     * Each cell shows the code's label and a count that starts as the placeholder; the count view
     * is recorded under the code together with its category index.
     */
    private fun setChild(text: String, index: Int, view: Boolean = true): LinearLayout {
        return LinearLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
            setPadding(dp2px(12f), dp2px(20f), dp2px(12f), dp2px(20f))
            addView(setTextStyle(text, true, 14, 1))
            if (!view) {
                // INVISIBLE, unlike GONE, keeps the filler's share of the row.
                visibility = View.INVISIBLE
            }
            addView(setTextStyle(R.string.cut, false, 14, 2).apply {
                textViewList[text] = this to index
            })
        }
    }

    private fun setLine(): View {
        return View(this).apply {
            setBackgroundResource(R.color.color_dfebf3)
            layoutParams = ViewGroup.LayoutParams(dp2px(1f), dp2px(24f))
        }
    }

    private fun getTextColor(type: Int): Int {
        // Type 1 gives dark grey for labels and type 2 gives red for counts; any other value gives
        // black.
        return when (type) {
            1 -> {
                Color.rgb(51, 51, 51)
            }
            2 -> {
                Color.rgb(224, 44, 58)
            }
            else -> {
                Color.BLACK
            }
        }
    }

    /**
     * Selected is bold with the darker color, unselected is normal weight and grey.
     */
    private fun selectBtn(textView: TextView, isSelected: Boolean) {
        textView.paint.isFakeBoldText = isSelected
        textView.setTextColor(
            ContextCompat.getColor(
                this, if (isSelected) {
                    R.color.color_111111
                } else {
                    R.color.color_999999
                }))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bad_drive
    }

    /**
     * Writes the "ota_update" preference value each time this screen finishes.
     */
    override fun finish() {
        SPUtils.getInstance().put("ota_update", "ota_update")
        super.finish()
    }
    /**
     * A category title with its behavior codes; the codes are the keys used in itemType,
     * textViewList and badList.
     */
    class ListItem(var title: String, var children: List<String>)


    /**
     * Three categories of 11, 6 and 3 codes; their order sets the category index used for the
     * totals.
     */
    private val list = listOf(
        ListItem(
            "驾驶安全类", listOf(
                "UNSAFE", "ALARM_LDW", "NO_SEATBELT", "DRIVING_WITH_FAULT", "TURN_WITHOUT_LIGHT",
                "DRIVING_WITH_BRAKE", "ACCELERATE", "DANGEROUS_SPEED_DRIVING", "DECELERATE",
                "TIRED_DRIVING", "TURN"
            )
        ),
        ListItem(
            "行驶经济性", listOf(
                "NON_ECONOMIC_DRIVING", "IDLE_AIR_CONDITIONING", "HIGH_ACCELERATOR_DRIVING",
                "LONG_IDLE", "LONG_BRAKING", "OVER_SPEED_DRIVING"
            )
        ),
        ListItem(
            "车辆损耗类", listOf(
                "STOP_PRESS_ACCELERATOR", "COLD_DRIVING", "NEUTRAL_GEAR_DRIVING"
            )
        )
    )
    /**
     * Behavior code mapped to its count view and its category index, filled by setChild.
     */
    val textViewList = HashMap<String,Pair<TextView,Int>>()
    /**
     * One total view per category, added in list order by getTitleItem.
     */
    val titleViewList = mutableListOf<TextView?>()
    /**
     * Per-code counts from the latest result, kept so the next result can reset exactly those
     * cells.
     */
    val badList = HashMap<String,Int>()
}
