/*
 * A RecyclerView adapter that shows a list of BaseRecyclerBean rows, each in one of three layouts
 * picked by the row's viewType: a grid of feature shortcuts (1), a service station card (2), or an
 * empty placeholder (any other value). getItemViewType passes the bean's viewType to
 * onCreateViewHolder, which inflates the matching data-binding layout and hands that viewType to
 * BaseViewHolder. onBindViewHolder reads the same bean again and gets the typed binding back from
 * the holder. Most click handlers log an analytics event, then open an activity or a web page.
 * They cast the stored context to Activity or AppCompatActivity, so the adapter must be built with
 * an activity context or the first tap throws a ClassCastException.
 */
package com.jallaza.glinx.carservice.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.base.BaseViewHolder
import com.jallaza.glinx.carservice.data.CarServiceDetailRsp
import com.jallaza.glinx.carservice.ui.CarServiceDetailActivity
import com.jallaza.glinx.carservice.ui.CarServiceListActivity
import com.jallaza.glinx.carservice.ui.EmergencyRescueActivity
import com.jallaza.glinx.carservice.ui.MapActivity
import com.jallaza.glinx.databinding.ItemCarserviceBinding
import com.jallaza.glinx.databinding.ItemMyserviceBinding
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.jallaza.glinx.home.ui.HomeActivity
import com.jallaza.glinx.utils.StartChargeSDK
import com.jallaza.glinx.utils.UmengEvent
import com.jallaza.glinx.widget.QRcodeDialogDialog
import com.zhan.ktwing.utils.IntentUtils

/**
 * 更多车服务
 */
class CarServiceListAdapter(
    val context: Context,
    private val list: List<BaseRecyclerBean>,
    private val type: String = "0"
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * The viewType here is the value returned by getItemViewType, so it is the bean's own
     * viewType. Layouts are inflated with attachToRoot false because the RecyclerView attaches
     * item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            when (viewType) {
                1 -> DataBindingUtil.inflate<ItemMyserviceBinding>( //我的车服务
                    LayoutInflater.from(context), R.layout.item_myservice, parent, false
                ).root
                2 -> DataBindingUtil.inflate<ItemCarserviceBinding>( //更多车服务
                    LayoutInflater.from(context), R.layout.item_carservice, parent, false
                ).root
                else -> DataBindingUtil.inflate<ViewDataBinding>( //空数据
                    LayoutInflater.from(context), R.layout.item_empty, parent, false
                ).root
            }, viewType
        )
    }

    /**
     * The branch is chosen from the bean's viewType, not the holder's, and the two agree because
     * getItemViewType returns that same value. Rows of any other type get no binding at all, so
     * the empty layout stays as inflated.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val baseRecyclerBean = list[position]
        when (val viewType = baseRecyclerBean.viewType) {
            1 -> { //我的车服务
                // The returned binding is nullable; when it is null the whole row is left unbound
                // rather than failing.
                val binding = holder.getViewBinding<ItemMyserviceBinding>()
                if (null != binding) {
                    //服务说明
                    binding.llInstructions.setOnClickWithTimeInterval {
                        // Every shortcut logs the same "service-feature-clicked" event with key
                        // "btn". The label comes from a string resource, so it follows the device
                        // language.
                        val activity = context as Activity
                        UmengEvent.onEventObject(
                            activity,
                            "service-feature-clicked",
                            "btn",
                            activity.resources.getString(R.string.carservice_instructions)
                        )
                        // Web pages are opened by adding a relative path to WebActivity.baseUrl.
                        WebActivity.openWebView(activity, WebActivity.baseUrl + "spe/car")
                    }
                    //试驾
                    binding.llTestDrive.setOnClickWithTimeInterval {
                        val activity = context as Activity
                        UmengEvent.onEventObject(
                            activity,
                            "service-feature-clicked",
                            "btn",
                            activity.resources.getString(R.string.carservice_test_drive)
                        )
                        // This call needs an AppCompatActivity, which is stricter than the
                        // Activity cast used for the event just above.
                        WebActivity.openTestDrive(context as AppCompatActivity)
                    }
                    //旅行
                    binding.llSight.setOnClickWithTimeInterval {
                        val activity = context as Activity
                        UmengEvent.onEventObject(
                            activity,
                            "service-feature-clicked",
                            "btn",
                            activity.resources.getString(R.string.carservice_sight)
                        )
                        WebActivity.openSight(context as AppCompatActivity)
                    }
                    //灯语
                    binding.llLight.setOnClickWithTimeInterval {
                        val activity = context as Activity
                        UmengEvent.onEventObject(
                            activity,
                            "service-feature-clicked",
                            "btn",
                            activity.resources.getString(R.string.light_info)
                        )
                        WebActivity.openWebView(
                            context as AppCompatActivity,
                            WebActivity.baseUrl + "lightSpecification/list"
                        )
                    }
                    //车辆位置
                    binding.llLocation.setOnClickWithTimeInterval {
                        val activity = context as Activity
                        UmengEvent.onEventObject(
                            activity,
                            "service-feature-clicked",
                            "btn",
                            activity.resources.getString(R.string.map_index)
                        )
                        val appCompatActivity = context as AppCompatActivity
                        // The map opens with no login check, unlike the violation, rescue and
                        // charging shortcuts.
                        appCompatActivity.startActivity(Intent(appCompatActivity, MapActivity::class.java))
                    }
                    //金融计算器
                    binding.llCalculator.setOnClickWithTimeInterval {
                        val activity = context as Activity
                        UmengEvent.onEventObject(
                            activity,
                            "service-feature-clicked",
                            "btn",
                            activity.resources.getString(R.string.finance_calculator)
                        )
                        WebActivity.openWebView(
                            context as AppCompatActivity,
                            WebActivity.baseUrl + "calculatorIndex/calculator"
                        )
                    }
                    //车辆违章
                    binding.llViolation.setOnClickWithTimeInterval {
                        val activity = context as Activity
                        UmengEvent.onEventObject(
                            activity,
                            "service-feature-clicked",
                            "btn",
                            activity.resources.getString(R.string.carserice_violation)
                        )
                        // When the user is logged out, LoginActivity is started for a result with
                        // code 10008. The charging map uses 10007, so the host's onActivityResult
                        // can tell the two apart. Nothing in this adapter resumes the shortcut
                        // after login.
                        if (UserInfoUtils.isLogined()) {
                            val strTag = (context as AppCompatActivity).resources.getString(R.string.carserice_violation)
                            WebActivity.queryViolation(context as AppCompatActivity, strTag)
                        } else {
                            (context as AppCompatActivity).startActivityForResult(
                                Intent(
                                    context,
                                    LoginActivity::class.java
                                ), 10008
                            )
                        }
                    }
                    //紧急求助
                    binding.llHelp.setOnClickWithTimeInterval {
                        val activity = context as Activity
                        UmengEvent.onEventObject(
                            activity,
                            "service-feature-clicked",
                            "btn",
                            activity.resources.getString(R.string.emergency_rescue)
                        )
                        val appCompatActivity = context as AppCompatActivity
                        // Here login is started with plain startActivity and no result code, so
                        // the user has to tap the shortcut again after logging in.
                        if (UserInfoUtils.isLogined()) {
                            appCompatActivity.startActivity(Intent(appCompatActivity, EmergencyRescueActivity::class.java))
                        } else {
                            appCompatActivity.startActivity(Intent(appCompatActivity, LoginActivity::class.java))
                        }
                    }
                    //充电路线
                    binding.llCharingMap.setOnClickWithTimeInterval {
                        val activity = context as Activity
                        UmengEvent.onEventObject(
                            activity,
                            "service-feature-clicked",
                            "btn",
                            activity.resources.getString(R.string.carservice_charing_map)
                        )
                        // This shortcut checks login differently: it treats a non-empty "token"
                        // string in SPUtils' default store as logged in. Null or empty counts as
                        // logged out.
                        val isLogin = SPUtils.getInstance().getString("token")
                        if (!isLogin.isNullOrEmpty()) {
                            // A missing "qrcode_other" key reads as false, so the dialog shows
                            // until the user accepts it once. The left button's listener is empty.
                            val isAgree = SPUtils.getInstance().getBoolean("qrcode_other")
                            if (isAgree) {
                                StartChargeSDK.checkPermissionAndStartChargeSDK(context, "")
                            } else {
                                QRcodeDialogDialog.Builder(context)
                                    .setOnLeftClickListener { }
                                    .setOnRightClickListener {
                                        // The flag is saved before the SDK starts, so later taps
                                        // skip the dialog and go straight to the permission check.
                                        SPUtils.getInstance().put("qrcode_other", true)
                                        StartChargeSDK.checkPermissionAndStartChargeSDK(context, "")
                                    }
                                    .create()
                                    .show()
                            }
                        } else {
                            (context as AppCompatActivity).startActivityForResult(
                                Intent(
                                    context,
                                    LoginActivity::class.java
                                ), 10007
                            )
                        }
                    }
                }
            }
            2 -> {
                val binding = holder.getViewBinding<ItemCarserviceBinding>()
                if (null != binding) {
                    // This is an unchecked cast. A viewType 2 row whose content is not a
                    // CarServiceDetailRsp throws here.
                    val data = baseRecyclerBean.content as CarServiceDetailRsp
                    // The "more" link shows only when the host is HomeActivity. Everywhere else it
                    // is GONE, so it takes no space.
                    binding.llMore.visibility = if (context is HomeActivity) View.VISIBLE else View.GONE

                    // Listeners are set again on every bind so that a recycled holder captures the
                    // current row's data, not a previous one.
                    binding.clMain.setOnClickWithTimeInterval {
                        val appCompatActivity = context as AppCompatActivity
                        val intent = Intent(appCompatActivity, CarServiceDetailActivity::class.java)
                        // The detail screen gets three extras: the station id under "id", its
                        // stationType under "type", and the whole response object under "rsp".
                        IntentUtils.fillIntentArguments(
                            intent,
                            arrayOf<Pair<String, Any?>>(
                                "id" to data.id,
                                "type" to data.stationType,
                                "rsp" to data,
                            )
                        )
                        appCompatActivity.startActivity(intent)
                    }
                    binding.llMore.setOnClickWithTimeInterval {
                        // A null stationType becomes "", which matches no branch, so no event is
                        // logged. The navigation below still runs. The labels here are fixed
                        // strings, unlike the resource-based labels above.
                        when (data.stationType ?: "") {
                            "0" -> UmengEvent.onEventObject(
                                context,
                                "service-feature-clicked",
                                "btn",
                                "查找服务站"
                            )
                            "1" -> UmengEvent.onEventObject(
                                context,
                                "service-feature-clicked",
                                "btn",
                                "查找经销商"
                            )
                            "99" -> UmengEvent.onEventObject(
                                context,
                                "service-feature-clicked",
                                "btn",
                                "查找运营商"
                            )
                        }
                        // The list screen gets only the stationType, under "carServiceType", so it
                        // opens filtered to the same kind of station as this card.
                        val appCompatActivity = context as AppCompatActivity
                        val intent = Intent(appCompatActivity, CarServiceListActivity::class.java)
                        IntentUtils.fillIntentArguments(
                            intent,
                            arrayOf<Pair<String, Any?>>("carServiceType" to data.stationType)
                        )
                        appCompatActivity.startActivity(intent)
                    }
                    // A new Glide request is made on each bind, so a recycled ImageView is loaded
                    // with this row's image.
                    Glide.with(context).load(data.storeImg).into(binding.ivImg)
                    binding.tvTitle.text = data.stationName
                    // Tags are hidden when the field is null or an empty string.
                    binding.flexTags.visibility = if (data.tags.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    // Old tag views must be cleared first. Otherwise a recycled holder would keep
                    // adding tags from earlier rows.
                    binding.flexTags.removeAllViews()
                    // Tags are one comma-separated string and are not trimmed. For example, "a, b"
                    // yields "a" and " b" with a leading space, and "a,,b" yields an empty middle
                    // tag.
                    data.tags?.split(",")?.forEachIndexed { i, s ->
                        val tvTag = TextView(context)
                        tvTag.text = s
                        tvTag.textSize = 12f
                        // This shadows the loop index with its remainder mod 3, so the three color
                        // sets repeat in turn. For example, tag index 4 gives 4 % 3 = 1, which
                        // picks the second set for text, stroke and fill.
                        val i = i % 3
                        tvTag.setTextColor(
                            ColorStateList.valueOf(
                                Color.parseColor(
                                    when (i) {
                                        0 -> "#FAAD14"
                                        1 -> "#1890FF"
                                        else -> "#52C41A"
                                    }
                                )
                            )
                        )
                        tvTag.gravity = Gravity.CENTER
                        // There is 16dp padding on each side and none vertically. The fixed height
                        // in addView and the centered gravity position the text.
                        tvTag.setPadding(SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
                        tvTag.background = GradientDrawable().apply {
                            cornerRadius = SizeUtils.dp2px(2f).toFloat()
                            // The stroke is the text color with alpha 66 prefixed in #AARRGGBB
                            // form, so the border is a partly transparent version of the text hue.
                            setStroke(
                                SizeUtils.dp2px(1f),
                                Color.parseColor(
                                    when (i) {
                                        0 -> "#66FAAD14"
                                        1 -> "#661890FF"
                                        else -> "#6652C41A"
                                    }
                                )
                            )
                            setColor(
                                Color.parseColor(
                                    when (i) {
                                        0 -> "#FFF7E6"
                                        1 -> "#F2FBFF"
                                        else -> "#EDFFED"
                                    }
                                )
                            )
                        }
                        // Each tag wraps its content in width and has a fixed 24dp height.
                        binding.flexTags.addView(tvTag, ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(24f))
                    }
                    // Labels are joined with plain string concatenation. If the field is null,
                    // Kotlin renders it as the text "null".
                    binding.tvAddress.text = "地址：" + data.address
                    binding.tvTel.text = "电话：" + data.contactsNumber
                    // For any stationType other than "0", "1" or "99", including null, tvType is
                    // not set. It keeps whatever text the view already had.
                    when (data.stationType) {
                        "0" -> binding.tvType.text =
                            context.resources.getText(R.string.car_service_search_service_station)
                        "1" -> binding.tvType.text =
                            context.resources.getText(R.string.car_service_search_developer_station)
                        "99" -> binding.tvType.text = context.resources.getText(R.string.car_service_search_operator)
                    }
                }
            }
        }
    }

    override fun getItemCount() = list.size
    /**
     * This value drives both layout inflation in onCreateViewHolder and the binding branch in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int) = list[position].viewType
}
