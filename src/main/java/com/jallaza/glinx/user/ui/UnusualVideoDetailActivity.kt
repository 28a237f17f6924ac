/*
 * Shows a day's list of unusual video records in a RecyclerView and opens a player when an entry
 * is tapped. The view model's mediaAlarmReg data drives the screen. Each emission, whether a value
 * or an error, hides the loading dialog, and each value switches between the list and an empty
 * view. fetchList runs on every resume with today's date string and shows that dialog. A calendar
 * popup built in initListener opens from the date picker.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.hutool.core.date.DateTime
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
import kotlinx.android.synthetic.main.my_error_video.*

class UnusualVideoDetailActivity : BaseBackActivity(), IMvmActivity {
    @BindViewModel
    lateinit var videoViewModel: VideoViewModel
    // Set once when the activity object is built, to today's date in year-month-day form; every
    // onResume passes it to fetchList.
    private var currentTime = SimpleDateFormat("yyyy-MM-dd").format(DateTime())

    override fun onResume() {
        super.onResume()
        fetchList(currentTime)
    }

    override fun initView() {
        super.initView()
        initGestureDector()
        // dark status bar icons
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The RecyclerView needs a layout manager before any adapter set by the observer can lay
        // out rows.
        myCardRv.layoutManager = LinearLayoutManager(this)
        // The label uses the month-day pattern, while currentTime keeps the full year-month-day
        // form.
        select_time.text = SimpleDateFormat("MM月dd日").format(DateTime())
    }
    // Built in a property initializer, so it is created with the activity object; fetchList shows
    // it and all observer callbacks hide it.
    val mLoading = LoadingDialog.create(supportFragmentManager)

    override fun initListener() {
        super.initListener()
        // Both error callbacks hide the dialog, so a failed request does not leave it on screen.
        videoViewModel.mediaAlarmReg.observerError(this,
            {
                mLoading.hide()
            },
            {
                mLoading.hide()
            }
        )
        videoViewModel.mediaAlarmReg.observe(this, {
            mLoading.hide()
            // A null or empty list shows the empty view addMyCarLv and hides the RecyclerView; a
            // list with items does the reverse.
            if (it.isNullOrEmpty().not()) {
                myCardRv.show()
                addMyCarLv.gone()
                // Scrolling is stopped and the adapter swap is posted to the view's queue, so the
                // new adapter is not set in the middle of a scroll or layout pass.
                myCardRv.stopScroll()
                myCardRv.post {
                    // A new adapter is built for each emission; its click callback passes the
                    // tapped entry's url to goToPlay.
                    myCardRv.adapter = ErrorVideoAdapter(this, it) { url ->
                        goToPlay(url)
                    }
                }
            } else {
                addMyCarLv.show()
                myCardRv.gone()
            }
        })
        // Built once and kept in calendarPickerPopupWindow, so each tap on date_picker reuses the
        // same popup; its cancel and start listeners are empty.
        CalendarPickerPopupWindow.CalendarPickerPopupWindowBuilder.init(
            this,
            temperatureSection = listOf(18, 26)
        )
            .setCancelListener {
            }.setStartGuardListener {
            }.build().run {
                calendarPickerPopupWindow = this
            }
        date_picker.setOnClickListener {
            calendarPickerPopupWindow?.show()
        }
    }

    private var calendarPickerPopupWindow: CalendarPickerPopupWindow? = null

    private fun fetchList(time: String) {
        mLoading.show()
    }

    override fun dataObserver() {
    }

    override fun getLayoutId() = R.layout.my_error_video
    fun goToPlay(url: String) {
        // The url travels to GSYVideoPlayActivity as the "url" extra.
        val intent = Intent(this, GSYVideoPlayActivity::class.java)
        IntentUtils.fillIntentArguments(intent, arrayOf("url" to url))
        startActivity(intent)
    }

    // Turns a year-month-day string into the month-day label form used by select_time; input not
    // in that pattern makes parse throw.
    private fun dateFormat(date: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val tmp = simpleDateFormat.parse(date)
        return SimpleDateFormat("MM月dd日").format(tmp!!)
    }
}
