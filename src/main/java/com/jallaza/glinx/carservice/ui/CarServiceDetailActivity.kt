/*
 * Shows the detail screen for one station, first from an object passed in the launching intent and
 * then from a network request. onCreate reads the id and type extras, fills the views from the
 * passed object, logs an analytics event chosen by type, then sets up pull-to-refresh and starts a
 * refresh at once. onRefresh asks the view model for detail data using the current map location,
 * and the observers on detailData end the refresh and redraw the views through initDetail.
 * initDetail can therefore run twice per screen, so it rebuilds the tag views and rebinds both
 * click listeners each time.
 */
package com.jallaza.glinx.carservice.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmView
import com.jallaza.glinx.R
import com.jallaza.glinx.carservice.data.CarServiceDetailRsp
import com.jallaza.glinx.carservice.vm.CarServiceDetailViewModel
import com.jallaza.glinx.databinding.ActivityCarserviceDetailBinding
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.TextUtils
import com.jallaza.glinx.utils.UmengEvent
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class CarServiceDetailActivity : BaseBackActivity(), IMvmView, OnRefreshListener {

    private var id: String = ""
    /**
     * Only "0", "1" and "99" pick a title and an event label; any other value leaves the title
     * unchanged and logs no event.
     */
    private var type: String = "0"

    private lateinit var dataBinding: ActivityCarserviceDetailBinding
    private lateinit var carServiceDetailViewModel: CarServiceDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_carservice_detail)
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Missing extras fall back to an empty id and type "0", so the request still goes out with
        // those values.
        id = intent.getStringExtra("id") ?: ""
        type = intent.getStringExtra("type") ?: "0"
        //先用传入的数据填充
        (intent.getSerializableExtra("rsp") as CarServiceDetailRsp?)?.apply {
            // Passing false keeps the distance text blank until network data arrives, because only
            // the network response's distance is shown.
            initDetail(this, false)
        }
        //埋点
        when (type) {
            "0" -> UmengEvent.onEventObject(
                this,
                "station",
                "station_type" to "服务站",
                "station_id" to id
            )
            "1" -> UmengEvent.onEventObject(
                this,
                "station",
                "station_type" to "经销商",
                "station_id" to id
            )
            "99" -> UmengEvent.onEventObject(
                this,
                "station",
                "station_type" to "运营商",
                "station_id" to id
            )
        }

        carServiceDetailViewModel = ViewModelProviders.of(this).get(CarServiceDetailViewModel::class.java)
        dataBinding.srlMain.setRefreshHeader(MaterialHeader(this))
        dataBinding.srlMain.setEnableLoadMore(false)
        // The listener is set before autoRefresh so that the automatic refresh reaches onRefresh
        // and sends the first request.
        dataBinding.srlMain.setOnRefreshListener(this)
        dataBinding.srlMain.autoRefresh()

        //获取详情
        carServiceDetailViewModel.detailData.observerError(
            this,
            { (it as java.lang.Throwable?)?.printStackTrace();dataBinding.srlMain.finishRefresh() },
            { _: String? ->
                dataBinding.srlMain.finishRefresh()
            })
        // A successful response both stops the refresh spinner and redraws every view with isNet
        // true, replacing what the intent data showed.
        carServiceDetailViewModel.detailData.observe(this) {
            dataBinding.srlMain.finishRefresh()
            initDetail(it, true)
        }
    }

    private fun initDetail(t: CarServiceDetailRsp, isNet: Boolean) {
        when (type) {
            "0" -> dataBinding.btMain.setTitleText("服务站详情")
            "1" -> dataBinding.btMain.setTitleText("经销商详情")
            "99" -> dataBinding.btMain.setTitleText("运营商详情")
        }
        Glide.with(this).load(t.storeImg).into(dataBinding.ivBg)
        // Both click listeners capture t, so each initDetail call replaces them and later taps use
        // the newest data.
        dataBinding.btTel.setOnClickListener {
            UmengEvent.onEventObject(this, "station", "btn", "电话")
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:${t.contactsNumber}")
            intent.data = data
            startActivity(intent)
        }
        dataBinding.btMap.setOnClickListener {
            UmengEvent.onEventObject(this, "station", "btn", "导航")
            // A null address is passed as an empty string, while the coordinates are passed as
            // they are.
            MapUtils.gotoMap(t.longitude, t.latitude, t.address ?: "")
        }
        dataBinding.tvTitle.text = t.stationName
        // These views are hidden when their field is empty and shown otherwise, so a field that is
        // empty in the intent data appears once the network data fills it.
        dataBinding.tvStateAndTime.visibility =
            if (t.stateAndTime.isNullOrEmpty()) View.GONE else View.VISIBLE
        dataBinding.tvAbleBrand.visibility =
            if (t.ableBrand.isNullOrEmpty()) View.GONE else View.VISIBLE
        dataBinding.tvContacts.visibility =
            if (t.contacts.isNullOrEmpty()) View.GONE else View.VISIBLE
        dataBinding.flexTags.visibility =
            if (t.tags.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // Clearing first is needed because initDetail runs again on every refresh; without it the
        // tags would be added a second time.
        dataBinding.flexTags.removeAllViews()
        // Tags arrive as one comma-separated string, for example "a,b,c,d" gives four chips
        // coloured orange, blue, green, orange, since indexes 0 and 3 both fall to the else branch
        // of index % 3.
        t.tags?.split(",")?.forEachIndexed { index, str ->
            (TextView(this))
                .apply {
                    text = str
                    textSize = 12f
                    val color = when ((index % 3)) {
                        1 -> "#1890FF"
                        2 -> "#52C41A"
                        else -> "#FAAD14"
                    }
                    setTextColor(ColorStateList.valueOf(Color.parseColor(color)))
                    gravity = Gravity.CENTER
                    setPadding(SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
                    val gradientDrawable = GradientDrawable().apply {
                        cornerRadius = SizeUtils.dp2px(2f).toFloat()
                        // The border uses the same hue as the text with an alpha byte in front,
                        // and the fill is a pale tint of that hue.
                        val strokeColor = when (index % 3) {
                            1 -> "#661890FF"
                            2 -> "#6652C41A"
                            else -> "#66FAAD14"
                        }
                        setStroke(SizeUtils.dp2px(1f), Color.parseColor(strokeColor))
                        val backColor = when (index % 3) {
                            1 -> "#F2FBFF"
                            2 -> "#EDFFED"
                            else -> "#FFF7E6"
                        }
                        setColor(Color.parseColor(backColor))
                    }
                    background = gradientDrawable
                }.also { textView ->
                    dataBinding.flexTags.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(24f))
                }
        }

        dataBinding.tvAddress.text = t.address
        dataBinding.tvTel.text = "联系电话：${TextUtils.getTextWithoutNull(t.contactsNumber)}"
        // The distance depends on the location sent in onRefresh, so it is only trusted from the
        // network response.
        if (isNet) {
            dataBinding.tvDistance.text = "${t.distance}km"
        } else {
            dataBinding.tvDistance.text = ""
        }
        dataBinding.tvStateAndTime.text = t.stateAndTime
        dataBinding.tvContacts.text = "联系人：${TextUtils.getTextWithoutNull(t.contacts)}"
        dataBinding.tvAbleBrand.text = "适用品牌：${TextUtils.getTextWithoutNull(t.ableBrand)}"
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The location can still be null when no fix has been stored yet; then the request is sent
        // with 0.0 for both coordinates.
        val aMapLocation = MapUtils.mapLocation.value
        if (aMapLocation != null) {
            carServiceDetailViewModel.requestDetailData(
                id,
                aMapLocation.longitude,
                aMapLocation.latitude,
                type
            )
        } else {
            carServiceDetailViewModel.requestDetailData(
                id,
                0.0,
                0.0,
                type
            )
        }
    }
}
