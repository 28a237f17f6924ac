/*
 * Drives the vehicle OTA screen, switching panels and texts to match an upgrade status. Status
 * arrives as a JSON QueryUpgradeRsp on the "query_upgrade" bus, or is rebuilt from
 * SharedPreferences by reRefresh on resume and on pull-to-refresh. Both paths go through
 * dealUpdateState, which checks the vin and then calls the setters for the update panel, the
 * newest-version panel and progress. It also posts "auth"/"unauth" on the bus. All view work uses
 * requireView, so these methods must run only while the fragment's view exists.
 */
package com.jallaza.glinx.vehicle.ui

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.cx.mvvm.mvvm.IMvmFragment
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.ShowMessageDialog
import com.jallaza.glinx.common.view.popout.UpdateErrorDialog
import com.jallaza.glinx.vehicle.data.response.QueryUpgradeRsp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class VehicleOTAFragment : Fragment(), IMvmFragment, OnRefreshListener {

    /**
     * These four fields are written by their setters alongside the views; the views carry the
     * state the user sees.
     */
    private var showUpdateInfo = false
    private var isUpdating = false
    private var updateSchedule = 0
    private var isNewestVersion = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_vehcle_ota
    }

    /**
     * The update-info and updating panels are exclusive: exactly one is visible after each call.
     */
    private fun setShowUpdateInfo(value: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.update_info_view).visibility =
            if (value) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.updating_view).visibility =
            if (value) View.GONE else View.VISIBLE
        showUpdateInfo = value
    }

    private fun setUpdating(value: Boolean) {
        // Both last-time texts are hidden whether updating starts or stops; only update_finish
        // follows the flag.
        requireView().findViewById<TextView>(R.id.update_last_time).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.last_time).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.update_finish).visibility =
            if (value) View.GONE else View.VISIBLE
        isUpdating = value
    }

    private fun setUpdateSchedule(value: Int) {
        // 进度限制在 0..100 之间
        var newValue = 0
        if (value >= 0) {
            if (value >= 100) {
                newValue = 100
                setUpdating(false)
            } else {
                newValue = value
            }
        }
        // Bar width is the screen width less the len_52 dimension, scaled by percent with integer
        // division: for 1080 px and a 156 px inset, 60 gives (924 * 60) / 100 = 554 px.
        requireView().findViewById<View>(R.id.update_schedule).layoutParams.width =
            (ScreenUtils.getScreenWidth() - this.resources.getDimensionPixelSize(R.dimen.len_52)) * newValue / 100
        requireView().findViewById<TextView>(R.id.update_schedule_num).text = "$newValue"
        updateSchedule = value
    }

    private fun setNewestVersion(value: Boolean) {
        // The package panel and the newest-version panel are exclusive.
        requireView().findViewById<LinearLayout>(R.id.update_package).visibility =
            if (value) View.GONE else View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.newest_version).visibility =
            if (value) View.VISIBLE else View.GONE
        isNewestVersion = value
    }

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ota_info)
            .setRefreshHeader(MaterialHeader(context) as RefreshHeader)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ota_info).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ota_info).setOnRefreshListener(this)

        //当前系统版本
        setNowVer("1.00.00")
        // The offered version shown at start is whatever title was last saved under "updateTitle".
        val getUpdateVer = SPUtils.getInstance().getString("updateTitle")
        //可更新系统版本
        setUpdateVer(getUpdateVer)
        setDataUpdateTime("2000-20-20 00:00")
        setUpdateTime("0")


        requireView().findViewById<LinearLayout>(R.id.update_btn).setOnClickListener {
            val intent = Intent(context, VehicleUpdateInfoActivity::class.java)
            activity?.startActivity(intent)
        }

        // The observer is bound to the fragment lifecycle; each non-null JSON string is parsed
        // with Gson and handled like a stored state.
        LiveEventBus.get("query_upgrade", String::class.java).observe(this) { it1 ->
            it1?.let {
                val data = Gson().fromJson<QueryUpgradeRsp>(
                    it, object : TypeToken<QueryUpgradeRsp>() {}.type
                )
                dealUpdateState(data)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Any running refresh animation is ended before the stored state is replayed.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ota_info).finishRefresh()
        reRefresh()
    }

    private fun reRefresh() {
        // The default is "100" when nothing is stored, which reaches the idle branch; a stored
        // non-numeric string makes toInt throw.
        val updateStateCode = SPUtils.getInstance().getString("stateCode", "100").toInt()
        val queryUpgradeRsp = QueryUpgradeRsp()
        // Only 113 and 114 are replayed from storage, with progress reset to 0 and the stored vin;
        // every other stored code is treated as idle "100".
        if(updateStateCode == 113 || updateStateCode == 114){
            queryUpgradeRsp.vin = SPUtils.getInstance().getString("vin")
            queryUpgradeRsp.status = updateStateCode.toString()
            queryUpgradeRsp.progress = 0.0
            dealUpdateState(queryUpgradeRsp)
        }else{
            queryUpgradeRsp.vin = SPUtils.getInstance().getString("vin")
            queryUpgradeRsp.status = "100"
            dealUpdateState(queryUpgradeRsp)
        }
    }

    /**
     * lastTime and the other texts are inserted into format strings, so the label wording comes
     * from resources.
     */
    private fun setUpdateTime(lastTime: String) {
        requireView().findViewById<TextView>(R.id.last_time).text = requireContext().resources
            .getString(R.string.last_time, lastTime)
    }

    private fun setDataUpdateTime(time: String) {
        requireView().findViewById<TextView>(R.id.data_update_time).text =
            requireContext().resources
                .getString(R.string.data_update_time, time)
    }

    private fun setNowVer(ver: String) {
        requireView().findViewById<TextView>(R.id.now_system_version).text =
            requireContext().resources
                .getString(R.string.update_package_ver, ver)
    }

    private fun setUpdateVer(ver: String) {
        requireView().findViewById<TextView>(R.id.update_package_ver).text =
            requireContext().resources
                .getString(R.string.update_package_ver, ver)
    }

    private fun showUpdateError() {
        ShowMessageDialog(requireContext())
            .setTitleText(R.string.update_stop)
            .setContent(R.string.update_error_tips)
            .onRightBtnClick {
                it.dismiss()
                setShowUpdateInfo(true)
                setUpdating(false)
            }.show()
    }

    /**
     * Requires a numeric status string; a null status fails at the !! below.
     */
    private fun dealUpdateState(it: QueryUpgradeRsp) {
        Log.i("http", "dealUpdateState:${it.status}")

        // A response for a different vin only shows the newest-version panel and returns, so no
        // other view or bus event changes.
        if (SPUtils.getInstance().getString("vin", "") != it.vin) {
            setNewestVersion(true)
            return
        }

        // Every branch except 112 posts an auth state: "unauth" only while upgrading (113), "auth"
        // otherwise.
        when (it.status!!.toInt()) {
            //有新包
            109 -> {
                setShowUpdateInfo(true)
                setNewestVersion(false)
                setUpdating(false)
                requireView().findViewById<TextView>(R.id.update_package_ver).text =
                    getString(R.string.update_package_ver, it.vehVerExplain!!.title)
                LiveEventBus.get<String>("auth_status").post("auth")
            }
            //正在升级
            113 -> {
                setUpdating(true)
                setShowUpdateInfo(false)
                // A fractional progress is truncated, e.g. 57.9 shows 57; missing progress shows
                // 0.
                setUpdateSchedule(it.progress?.toInt() ?: 0)
                LiveEventBus.get<String>("switch_spinner_status").post("2")
                LiveEventBus.get<String>("auth_status").post("unauth")
            }
            //升级完成
            114 -> {
                setShowUpdateInfo(true)
                LiveEventBus.get<String>("auth_status").post("auth")
                // Without a version explanation the updating state is also cleared after a 500 ms
                // pause; with one, only the newest-version panel is switched on.
                if (it.vehVerExplain == null) {
                    Thread.sleep(500)
                    setUpdating(false)
                    setNewestVersion(true)
                } else {
                    setNewestVersion(true)
                }

            }
            //更新失败
            115 -> {
                LiveEventBus.get<String>("auth_status").post("auth")
                setShowUpdateInfo(true)
                setNewestVersion(false)
                setUpdating(false)
                // The dialog's right button repeats the panel reset and dismisses itself.
                showUpdateError()
            }
            //前置条件拦截
            112 -> {
                // With no version explanation only the precondition list is shown; otherwise the
                // screen is set up like the new-package case, but no auth event is posted.
                if (it.vehVerExplain == null) {
                    UpdateErrorDialog(requireActivity())
                        .setErrorList(it.preconditions)
                        .show()
                } else {
                    setShowUpdateInfo(true)
                    setNewestVersion(false)
                    setUpdating(false)
                    requireView().findViewById<TextView>(R.id.update_package_ver).text =
                        getString(
                            R.string.update_package_ver,
                            it.vehVerExplain!!.title
                        )
                }

            }
            //空闲及其他状态
            else -> {
                LiveEventBus.get<String>("auth_status").post("auth")
                setShowUpdateInfo(true)
                setNewestVersion(true)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh request goes out on the bus, and the stored state is replayed right away
        // without waiting for a reply.
        LiveEventBus.get<String>("refresh_vehicle_ota").post("refresh_vehicle_ota")
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_ota_info).finishRefresh()
        reRefresh()
    }
}
