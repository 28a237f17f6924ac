/*
 * Bottom-sheet place picker, four fifths of the screen tall, that lists places near the device and
 * lets the user search by keyword. Each show() subscribes to the shared location LiveData from
 * MapUtils and turns every fix into a nearby search on SearchLocationViewModel. It fills the
 * adapter from either result stream, and dismiss() drops the location subscription. A tapped
 * place, or an empty SelectLocationRsp for the no-location option, goes to the onSelect callback
 * before the dialog closes.
 */
package com.jallaza.glinx.common.view.popout

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.adapter.SelectLocationAdapter
import com.jallaza.glinx.common.view.data.response.SelectLocationRsp
import com.jallaza.glinx.common.view.vm.SearchLocationViewModel
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.MyToasts
import kotlinx.android.synthetic.main.dialog_select_location.*

class SelectLocationDialog(private val activity: Activity) : Dialog(activity) {

    private var adapter: SelectLocationAdapter? = null
    private var onSelect: (SelectLocationRsp) -> Unit = {}
    private var dataList: MutableList<SelectLocationRsp> = mutableListOf()
    // Coordinates are kept as strings and sent that way to both searches. They are empty when
    // unknown or when the fix reports exactly 0.0.
    private var longitude = ""
    private var latitude = ""
    private val viewModel = SearchLocationViewModel()
    private var locationObserver: Observer<AMapLocation>? = null

    init {
        setContentView(R.layout.dialog_select_location)
        window?.setLayout(activity.resources.displayMetrics.widthPixels, activity.resources.displayMetrics.heightPixels * 4 / 5)
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(R.drawable.bg_bottom_dialog)

    }

    // Returns the dialog so it can be chained before show().
    fun onSelect(block: (SelectLocationRsp) -> Unit): SelectLocationDialog {
        onSelect = block
        return this
    }

    fun initView() {
        close_select_location.setOnClickListener {
            dismiss()
        }
        not_location.setOnClickListener {
            // An empty SelectLocationRsp tells the caller that the user chose no location.
            onSelect(SelectLocationRsp())
            dismiss()
        }
        adapter = SelectLocationAdapter(activity, dataList) {
            onSelect(it)
            dismiss()
        }
        select_location_list.layoutManager = LinearLayoutManager(activity)
        select_location_list.adapter = adapter
        // Only the search action starts a keyword search near the stored coordinates. The keyboard
        // is hidden and the event consumed for any editor action.
        select_location_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.searchAccurate(
                    longitude,
                    latitude,
                    select_location_edit.text.toString()
                )
            }
            KeyboardUtils.hideSoftInput(select_location_edit)
            true
        }
    }

    // Views are wired after super.show() so the content layout is ready. The location observer
    // that show() adds is removed again on dismiss.
    override fun show() {
        super.show()
        initView()
        initObserve()
    }

    override fun dismiss() {
        locationObserver?.let { MapUtils.getMapLocation().removeObserver(it) }
        super.dismiss()
    }

    private fun initObserve() {
        // Kept in a field because observeForever has no lifecycle to end it; dismiss() uses this
        // reference to remove it.
        locationObserver = Observer<AMapLocation> {
            //找到当前地址再请求接口
            longitude = if (it.longitude == 0.0) "" else it.longitude.toString()
            latitude = if (it.latitude == 0.0) "" else it.latitude.toString()
            //请求接口获取反地址列表
            viewModel.searchRound(longitude, latitude)
        }.also { MapUtils.getMapLocation().observeForever(it) }
        // Copies the last known fix, if any, into the fields so a keyword search has coordinates
        // without waiting for a new one.
        MapUtils.getMapLocation().value?.run {
            this@SelectLocationDialog.longitude = if (this.longitude == 0.0) "" else this.longitude.toString()
            this@SelectLocationDialog.latitude = if (this.latitude == 0.0) "" else this.latitude.toString()
        }
        // Nearby and keyword results share one list, and an empty result shows the placeholder
        // text in place of the list.
        viewModel.searchResult.observeForever {
            showLocationNone(it.isEmpty())
            adapter?.setData(it)
        }
        viewModel.searchAccurateResult.observeForever {
            showLocationNone(it.isEmpty())
            adapter?.setData(it)
        }
        // If permission is refused, the dialog shows an error and closes, which also removes the
        // location observer through dismiss().
        MapUtils.getLocation(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {

            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>,
                permissionsDenied: MutableList<String>
            ) {
                MyToasts.show(activity.resources.getString(R.string.err_get_gps))
                dismiss()
            }

        })
    }

    // Swaps the placeholder and the list so that exactly one of them is visible.
    private fun showLocationNone(isShow: Boolean) {
        if (isShow) {
            findViewById<TextView>(R.id.select_location_none).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.select_location_list).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.select_location_none).visibility = View.GONE
            findViewById<RecyclerView>(R.id.select_location_list).visibility = View.VISIBLE
        }
    }
}
