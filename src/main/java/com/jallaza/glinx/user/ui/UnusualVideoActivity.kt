/*
 * Lists alarm videos for one device SIM over a time range and opens a player for the one tapped.
 * The range lives in currentStartTime and currentEndTime as "yyyy-MM-dd HH:mm:ss" strings.
 * initData sets it to the last three months, and onResume sends it to VideoViewModel.mediaAlarm.
 * The result comes back through mediaAlarmReg, whose observer swaps between the list and an empty
 * layout. The week, month and all buttons and the calendar picker each rewrite the range and fetch
 * again, with mLoading shown for each request and hidden on every result or error.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.hutool.core.date.DateTime
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.core.extension.gone
import com.jallaza.core.extension.show
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.CalendarPickerPopupWindow
import com.jallaza.glinx.user.adapter.ErrorVideoAdapter
import com.jallaza.glinx.vehicle.vm.VideoViewModel
import com.zhan.ktwing.utils.IntentUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class UnusualVideoActivity : BaseBackActivity(), IMvmActivity {
    /**
     * Built in initListener, so it stays null until then; the date picker click guards for that.
     */
    private var calendarPickerPopupWindow: CalendarPickerPopupWindow? = null
    @BindViewModel
    lateinit var videoViewModel: VideoViewModel
    /**
     * These first values are only placeholders; initData and the range listeners overwrite both
     * before they are sent to mediaAlarm.
     */
    private var currentStartTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cn.hutool.core.date.DateTime())
    private var currentEndTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cn.hutool.core.date.DateTime())
    /**
     * Created when the activity object is constructed. fetchList shows it, and the mediaAlarmReg
     * value and error observers hide it.
     */
    val mLoading: LoadingDialog = LoadingDialog.create(supportFragmentManager)
    /**
     * Stays empty when the launching intent carries no "vdrSim" extra, and is then passed to
     * mediaAlarm as is.
     */
    private var vdrSim: String = ""

    override fun initWidows() {
        super.initWidows()
    }

    override fun initBefore() {
        super.initBefore()
    }

    override fun getLayoutId(): Int {
        return R.layout.my_error_video
    }

    override fun initData() {
        super.initData()
        val cal = Calendar.getInstance()
        cal.time = Date()
        // Calendar clamps the day when the earlier month is shorter, so a call on the 31st may
        // start on the 28th, 29th or 30th, at the same clock time.
        cal.add(Calendar.MONTH, -3)
        val datePoor = Date(cal.timeInMillis)
        currentStartTime =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datePoor)
        currentEndTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateTime())
        intent.getStringExtra("vdrSim")?.let {
            vdrSim = it
        }
    }

    /**
     * Fetching here, not in initData, reloads the list with the current range whenever the screen
     * comes back into view, such as after the player closes.
     */
    override fun onResume() {
        super.onResume()
        fetchList(currentStartTime, currentEndTime)
    }

    override fun initView() {
        super.initView()
        initGestureDector()
        window.decorView.apply {
            // Assigning replaces every other system UI flag with just the light status bar flag.
            systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        findViewById<RecyclerView>(R.id.myCardRv).layoutManager =
            LinearLayoutManager(this)
        findViewById<TextView>(R.id.select_time).text = "请输入查询日期"
    }

    override fun dataObserver() {


    }

    override fun initListener() {
        super.initListener()
        // Errors only hide the loading dialog; the list or empty layout from the last result stays
        // on screen.
        videoViewModel.mediaAlarmReg.observerError(this, onException = {
            mLoading.hide()
        }, onFailure = {
            mLoading.hide()
        })
        videoViewModel.mediaAlarmReg.observe(this) {
            mLoading.hide()
            // A null or empty result shows the empty layout instead of the list.
            if (it != null && it.size > 0) {
                findViewById<RecyclerView>(R.id.myCardRv).show()
                findViewById<LinearLayout>(R.id.addMyCarLv).gone()
                findViewById<RecyclerView>(R.id.myCardRv).stopScroll()
                // The adapter is set on a posted runnable after stopScroll. Each result builds a
                // new ErrorVideoAdapter whose item callback passes a url string to goToPlay.
                findViewById<RecyclerView>(R.id.myCardRv).post {
                    findViewById<RecyclerView>(R.id.myCardRv).adapter = ErrorVideoAdapter(this, it) {
                        goToPlay(it)
                    }
                }
            } else {
                findViewById<LinearLayout>(R.id.addMyCarLv).show()
                findViewById<RecyclerView>(R.id.myCardRv).gone()
            }

        }
        // The cancel and start-guard callbacks do nothing; only a date change changes the range.
        calendarPickerPopupWindow = CalendarPickerPopupWindow.CalendarPickerPopupWindowBuilder.init(this, temperatureSection = listOf(18, 26))
            .setCancelListener {

            }
            .setStartGuardListener {

            }
            .setChangeDateListener { start, end ->
                currentStartTime = dateFormatForFetch(start)
                // The literal 23:59:59 in the output pattern makes the range run to the last
                // second of the end day, while the start is midnight of its day.
                currentEndTime = SimpleDateFormat("yyyy-MM-dd").parse(end)
                    ?.let { SimpleDateFormat("yyyy-MM-dd 23:59:59").format(it) }
                    ?: ""
                // The label switches to the "yyyy年M月d日" form of both days, while the preset
                // buttons keep the colours from their last tap.
                fetchList(currentStartTime, currentEndTime)
                findViewById<TextView>(R.id.select_time).text =
                    dateFormat(start) + " ~ " + dateFormat(end)

            }
            .build()

        findViewById<ConstraintLayout>(R.id.date_picker).setOnClickListener {
            calendarPickerPopupWindow?.show()
        }
        // The "all" preset covers the same three months as initData. Like the other two presets,
        // it stores calendarClear as true, resets the label text, and marks itself black and the
        // others grey.
        findViewById<TextView>(R.id.select_all_time).setOnClickListener {
            SPUtils.getInstance().put("calendarClear", true)
            findViewById<TextView>(R.id.select_time).text = "请输入查询日期"
            findViewById<TextView>(R.id.select_all_time)
                .setTextColor(resources.getColor(R.color.black))
            findViewById<TextView>(R.id.select_week_time)
                .setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.select_month_time)
                .setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.select_time)
                .setTextColor(resources.getColor(R.color.color_999999))
            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.add(Calendar.MONTH, -3)
            val datePoor = Date(cal.timeInMillis)
            currentStartTime =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datePoor)
            currentEndTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateTime())
            fetchList(currentStartTime, currentEndTime)
        }
        findViewById<TextView>(R.id.select_month_time).setOnClickListener {
            SPUtils.getInstance().put("calendarClear", true)
            findViewById<TextView>(R.id.select_time).text = "请输入查询日期"
            findViewById<TextView>(R.id.select_all_time)
                .setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.select_week_time)
                .setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.select_month_time)
                .setTextColor(resources.getColor(R.color.black))
            findViewById<TextView>(R.id.select_time)
                .setTextColor(resources.getColor(R.color.color_999999))
            val cal = Calendar.getInstance()
            cal.time = Date()
            // This gives one month back, with the same day clamping as the three-month preset.
            cal.add(Calendar.MONTH, -1)
            val datePoor = Date(cal.timeInMillis)
            currentStartTime =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datePoor)
            currentEndTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateTime())
            fetchList(currentStartTime, currentEndTime)
        }
        findViewById<TextView>(R.id.select_week_time).setOnClickListener {
            SPUtils.getInstance().put("calendarClear", true)
            findViewById<TextView>(R.id.select_time).text = "请输入查询日期"
            findViewById<TextView>(R.id.select_all_time)
                .setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.select_week_time)
                .setTextColor(resources.getColor(R.color.black))
            findViewById<TextView>(R.id.select_month_time)
                .setTextColor(resources.getColor(R.color.color_999999))
            findViewById<TextView>(R.id.select_time)
                .setTextColor(resources.getColor(R.color.color_999999))
            val cal = Calendar.getInstance()
            cal.time = Date()
            // Adding to DAY_OF_WEEK moves the date by days, so this goes seven days back to the
            // same clock time.
            cal.add(Calendar.DAY_OF_WEEK, -7)
            val datePoor = Date(cal.timeInMillis)
            currentStartTime =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(datePoor)
            currentEndTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(DateTime())
            fetchList(currentStartTime, currentEndTime)
        }
    }

    private fun fetchList(startTime: String, endTime: String) {
        // The request only starts the load; the list is filled later by the mediaAlarmReg observer
        // in initListener.
        videoViewModel.mediaAlarm(startTime, endTime, vdrSim)
        mLoading.show()
    }

    private fun goToPlay(url: String) {
        val intent = Intent(this, GSYVideoPlayActivity::class.java)
        // The player gets the clip address as the "url" extra.
        IntentUtils.fillIntentArguments(intent, arrayOf("url" to url))
        startActivity(intent)

    }

    private fun dateFormat(date: String): String {
        // The output drops leading zeros, so a month of 05 is shown as 5.
        return SimpleDateFormat("yyyy-MM-dd").parse(date)
            ?.let { SimpleDateFormat("yyyy年M月d日").format(it) }
            ?: ""
    }

    /**
     * Parsing only the date part gives midnight, so "2024-05-20" becomes "2024-05-20 00:00:00"; the
     * range end uses the last second of its day instead.
     */
    private fun dateFormatForFetch(date: String): String {
        return SimpleDateFormat("yyyy-MM-dd").parse(date)
            ?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(it) }
            ?: ""
    }

}
