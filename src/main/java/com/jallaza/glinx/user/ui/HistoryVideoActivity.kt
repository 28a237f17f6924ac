/*
 * Shows one day's media history for the vehicle SIM passed in the launching intent, and plays a
 * chosen entry. initData reads the SIM, onResume requests the list for the current day, and the
 * date picker changes the day and requests again. Each request shows the loading dialog, which the
 * success observer and both error callbacks hide. Results either fill the list through a new
 * adapter or reveal the empty-state layout, and tapping an item opens the video player with its
 * URL.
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
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.core.extension.gone
import com.jallaza.core.extension.show
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.DatePickerPopupWindow
import com.jallaza.glinx.user.adapter.HistoryVideoAdapter
import com.jallaza.glinx.vehicle.data.response.MediaHistoryRsp
import com.jallaza.glinx.vehicle.vm.VideoViewModel
import com.zhan.ktwing.utils.IntentUtils
import java.text.SimpleDateFormat

class HistoryVideoActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var videoViewModel: VideoViewModel
    val mLoading = LoadingDialog.create(supportFragmentManager)
    /**
     * Day sent as both start and end of the query, in yyyy-MM-dd form; starts at today and is
     * replaced by the picker, so onResume reloads the last chosen day.
     */
    private var currentTime = SimpleDateFormat("yyyy-MM-dd").format(DateTime())
    private var datePickerPopupWindow: DatePickerPopupWindow? = null

    /**
     * Stays empty when the launching intent carries no "vdrSim" extra.
     */
    private var vdrSim = ""


    override fun dataObserver() {

    }

    override fun initData() {
        super.initData()
        vdrSim = intent.getStringExtra("vdrSim") ?: vdrSim

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after the player closes, so the list is
        // fetched again each time.
        fetchList(currentTime)
    }

    override fun initView() {
        super.initView()
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        findViewById<RecyclerView>(R.id.myCardRv).layoutManager = LinearLayoutManager(this)
        // Initial label uses the month-day form that dateFormat also produces for picked days.
        findViewById<TextView>(R.id.select_time).text =  SimpleDateFormat("MM月dd日").format(DateTime())
    }

    override fun initListener() {
        super.initListener()
        // Both error callbacks only hide the dialog, leaving the previous list or empty view on
        // screen.
        videoViewModel.mediaHistoryReg.observerError(this, {
            mLoading.hide()
        }, {
            mLoading.hide()
        })

        videoViewModel.mediaHistoryReg.observe(this) {
            mLoading.hide()
            // Empty or absent records show the empty-state layout and hide the list.
            if (it.records?.size == 0 || it == null || it.records == null) {
                findViewById<LinearLayout>(R.id.addMyCarLv).show()
                findViewById<RecyclerView>(R.id.myCardRv).gone()
            } else {
                findViewById<RecyclerView>(R.id.myCardRv).show()
                findViewById<LinearLayout>(R.id.addMyCarLv).gone()
                // Scrolling is stopped first and the adapter swap is deferred to the view's
                // message queue.
                findViewById<RecyclerView>(R.id.myCardRv).stopScroll()
                findViewById<RecyclerView>(R.id.myCardRv).post {
                    findViewById<RecyclerView>(R.id.myCardRv).adapter = HistoryVideoAdapter(
                        this,
                        it.records!!
                    ) { url ->

                        goToPlay(url)


                    }
                }
            }

        }



        datePickerPopupWindow = DatePickerPopupWindow.DatePickerPopupWindowBuilder.init(
            this,
            null, null, null, listOf(18, 26)
        )
            .setCancelListener {

            }
            .setStartGuardListener {

            }
            .setChangeDateListener {
                // Storing the picked day makes later onResume calls fetch this day rather than
                // today.
                currentTime = it
                fetchList(it)
                findViewById<TextView>(R.id.select_time).text =  dateFormat(it)
            }
            .build()
        findViewById<ConstraintLayout>(R.id.date_picker).setOnClickListener {
            datePickerPopupWindow?.show()
        }
    }

    private fun fetchList(time: String) {
        videoViewModel.mediaHistory(time, time, vdrSim)
        // The dialog shown here is hidden by whichever observer in initListener fires for the
        // response.
        mLoading.show()

    }

    fun goToPlay(url: String) {
        val intent = Intent(this, GSYVideoPlayActivity::class.java)
        // The player receives the address under the "url" key.
        IntentUtils.fillIntentArguments(intent, arrayOf<Pair<String, Any?>>("url" to url))
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.my_history_video
    }

    private fun dateFormat(date:String):String{
        // Converts the picker's yyyy-MM-dd string into the month-day label; text in another form
        // makes parse throw.
        return SimpleDateFormat("MM月dd日").format(SimpleDateFormat("yyyy-MM-dd").parse(date))
    }
}
