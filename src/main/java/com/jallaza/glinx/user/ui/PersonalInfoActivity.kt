/*
 * Shows the user's profile (avatar, nickname, gender, area, birthday, address) and lets each field
 * be edited. initView fetches the user info and parses the bundled city list. dataObserver sends
 * the fetched info and each update result to setUserInfo, which fills the views and resets the
 * values the pickers open with. Gender, area and birthday are chosen in wheel pickers built by
 * getSelectDialog and sent to PersonalInfoViewModel. Nickname, address and avatar are edited in
 * other activities, and onStart fetches the info again so those edits appear on return.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.home.vm.MineViewModel
import com.jallaza.glinx.user.data.response.UserInfoRsp
import com.jallaza.glinx.user.vm.PersonalInfoViewModel
import com.jallaza.glinx.utils.DateUtils
import com.jallaza.glinx.utils.FileUtils
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.MyToasts
import com.github.gzuliyujiang.dialog.ModalDialog
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.DatePicker
import com.github.gzuliyujiang.wheelpicker.SexPicker
import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zhan.ktwing.utils.IntentUtils
import org.json.JSONArray
import org.json.JSONObject

class PersonalInfoActivity: BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var viewModel: PersonalInfoViewModel

    @BindViewModel
    lateinit var mineViewModel: MineViewModel

    /**
     * Parsed from assets "city.json" in initView; setUserInfo turns the stored province and city
     * codes into names by searching it.
     */
    private lateinit var addressJson: JSONArray

    /**
     * Preselected in the area picker. They start from string resources, a non-zero location fix
     * overwrites them, and so does the user's stored locality.
     */
    private var defaultProvince:String = ""
    private var defaultCity:String = ""
    private var avatarUrl = ""

    /**
     * Last known address, handed to EditAddressActivity as the "address" extra.
     */
    private var address = ""

    /**
     * Date the birthday picker opens on; setUserInfo replaces it with the stored birthday.
     */
    private var defaultYear = 1990
    private var defaultMonth = 1
    private var defaultDay = 1
    /**
     * Preselected in the sex picker; setUserInfo sets it to "" when the stored gender is neither
     * "M" nor "F".
     */
    private var defaultSex = "男"
    override fun getLayoutId(): Int = R.layout.activity_person_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The location result is read later in initListener through MapUtils.getMapLocation().
        MapUtils.getLocation()
    }



    override fun initView() {
        initGestureDector()
        // Dark status bar icons, because the bar colour below has zero alpha and the page shows
        // through.
        WindowInsetsControllerCompat(getWindow(), getWindow().decorView).isAppearanceLightStatusBars = true
        if (getWindow() != null) {
            getWindow().statusBarColor = Color.argb(0, 0, 20, 0)
        }
        viewModel.getUserInfo()
        // Must be loaded before setUserInfo handles a locality, since the code lookups read this
        // array.
        addressJson = JSONArray(FileUtils.loadJsonFromAssets(this, "city.json"))
        defaultProvince = resources.getString(R.string.default_province)
        defaultCity = resources.getString(R.string.default_city)
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.personal_sex_view).setOnClickListener {
            showSexSelectDialog()
        }

        findViewById<LinearLayout>(R.id.personal_area_view).setOnClickListener {
            showCiteSelectDialog()
        }

        findViewById<LinearLayout>(R.id.personal_birthday_view).setOnClickListener {
            showBirthdaySelectDialog()
        }
        findViewById<LinearLayout>(R.id.personal_avatar_view).setOnClickListener {
            mineViewModel.approveUserAvatar()
        }

        findViewById<LinearLayout>(R.id.personal_nickname_view).setOnClickListener {
            val intent = Intent(this, ModifyNameActivity::class.java)
            // The nickname currently on screen is passed as the "name" extra.
            IntentUtils.fillIntentArguments(intent, arrayOf("name" to findViewById<TextView>(R.id.personal_nickname).text))
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.personal_address_view).setOnClickListener {
            val intent = Intent(this, EditAddressActivity::class.java)
            IntentUtils.fillIntentArguments(intent, arrayOf("address" to address))
            startActivity(intent)
        }

        MapUtils.getMapLocation().observe(this){
            // A latitude or longitude of exactly 0.0 counts as no fix, so the current defaults are
            // kept.
            if (it.latitude != 0.0 && it.longitude != 0.0) {
                defaultProvince = it.province
                defaultCity = it.city
            }
        }

    }

    override fun dataObserver() {
        // The initial fetch and all three updates feed setUserInfo, so each update response is
        // used as a full user record. Null data is ignored. Only the updates show a toast on
        // failure.
        quickObserve(viewModel.userInfoData) {
            onSuccess { data ->
                data?.let {
                    setUserInfo(it)
                }
            }
        }

        quickObserve(viewModel.updateGenderData) {
            onSuccess { data ->
                data?.let {
                    setUserInfo(it)
                }
            }
            onException {
                MyToasts.show("网络错误")
            }
        }
        quickObserve(viewModel.updateLocalData) {
            onSuccess { data ->
                data?.let {
                    setUserInfo(it)
                }
            }
            onException {
                MyToasts.show("网络错误")
            }
        }
        quickObserve(viewModel.updateBirthdayData) {
            onSuccess { data ->
                data?.let {
                    setUserInfo(it)
                }
            }
            onException {
                MyToasts.show("网络错误")
            }
        }

        // The avatar editor opens only when the approve value's text equals the avatar_approve
        // string; any other value does nothing.
        mineViewModel.approve.observe(this){
            if (it.toString() == getString(R.string.avatar_approve)) {
                val intent = Intent(this, ModifyAvatarActivity::class.java)
                IntentUtils.fillIntentArguments(intent, arrayOf("avatar" to avatarUrl))
                startActivity(intent)
            }
        }

        // The new avatar URL is kept in avatarUrl so the next ModifyAvatarActivity launch receives
        // it. The URL is also shown circle-cropped.
        LiveEventBus.get("modify_avatar",String::class.java).observe(this){
            avatarUrl = it
            Glide.with(applicationContext)
                .load(it)
                .placeholder(R.mipmap.img_user_avatar)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(findViewById<ImageView>(R.id.iv_avatar))
        }
    }

    /**
     * The picker reads "no_all_city.json", while setUserInfo looks names up in "city.json". The
     * codes picked here must therefore exist in both files to display correctly.
     */
    private fun showCiteSelectDialog() {
        (getSelectDialog(SelectType.Area) as AddressPicker).run {
            // 1: province and city only, no county level
            setAddressMode("no_all_city.json", 1, AddressJsonParser.Builder()
                .provinceCodeField("code").provinceNameField("name").provinceChildField("city")
                .cityCodeField("code").cityNameField("name").build())
            // County is empty because mode 1 has no county level.
            setDefaultValue(defaultProvince, defaultCity, "")
            setOnAddressPickedListener { province, city, county ->
                val codeProvince = province.code
                val codeCity = city.code
                // Sent as "provinceCode,cityCode", e.g. codes 44 and 4403 give "44,4403"; the
                // county argument is ignored.
                viewModel.updateLocal("$codeProvince,$codeCity")
            }
            show()
        }
    }

    private fun showSexSelectDialog() {
        (getSelectDialog(SelectType.Sex) as SexPicker).run {
            setOnOptionPickedListener { position, s ->
                viewModel.updateGender(if(s.toString() == "男") "M" else "F")
            }
            setDefaultValue(defaultSex)
            show()
        }
    }

    /**
     * Null avatar URL and address are stored as "". A null gender, birthday or locality leaves
     * that view and its picker default as they were.
     */
    internal fun setUserInfo(userInfo:UserInfoRsp){
        Glide.with(this)
            .load(userInfo.avatarUrl)
            .placeholder(R.mipmap.img_user_avatar)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(findViewById<ImageView>(R.id.personal_avatar))
        avatarUrl = userInfo.avatarUrl?:""
        address = userInfo.address?:""
        findViewById<TextView>(R.id.personal_nickname).text = userInfo.nickName

        userInfo.gender?.let {
            findViewById<TextView>(R.id.personal_sex).text =
                if(it == "M") "男"
                else if(it == "F") "女"
                else resources.getString(R.string.not_setting)
            defaultSex = if (it == "M") "男"
            else if (it == "F") "女"
            else ""
        }

        userInfo.birthday?.let {
            // A birthday that does not parse as yyyy-MM-dd is skipped silently.
            DateUtils.string2Date(it, "yyyy-MM-dd")?.let {
                dateTime -> defaultYear = dateTime.year()
                // The +1 treats month() as zero-based, so a stored "1995-03-07" opens the picker
                // on month 3 and shows "1995年3月7日".
                defaultMonth = dateTime.month() + 1
                defaultDay = dateTime.dayOfMonth()
                findViewById<TextView>(R.id.personal_birthday).text =
                    DateUtils.date2String(dateTime, "yyyy年M月d日")
            }
        }

        userInfo.locality?.let {
            val split = it.split(",")
            if (split.size < 2) return@let
            val province = getAddressByCode(addressJson, split[0])
            // Locality is expected as "provinceCode,cityCode"; a value with no comma is skipped
            // above and the area is left as it was.
            val city = getAddressByCode(province.getJSONArray("city"), split[1])
            defaultProvince = province.getString("name")
            defaultCity = city.getString("name")
            // When the city's name equals the city_name resource, the province name is shown in
            // its place.
            findViewById<TextView>(R.id.personal_area).text =
                resources.getString(
                    R.string.address_format_city,
                    if(defaultCity == resources.getString(R.string.city_name)) defaultProvince
                    else defaultCity)
        }

    }

    /**
     * Linear scan that returns the first entry whose "code" equals the argument, else entry 0. An
     * empty array makes getJSONObject(0) throw JSONException.
     */
    private fun getAddressByCode(jsonArray: JSONArray, code:String): JSONObject{
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            if(jsonObject.getString("code") == code){
                return jsonObject
            }
        }
        return jsonArray.getJSONObject(0);
    }

    private fun showBirthdaySelectDialog() {
        (getSelectDialog(SelectType.Birthday) as DatePicker).run {
            // Selectable from 1900-01-01 up to today, opening on the stored or default birthday.
            wheelLayout.setRange(DateEntity.target(1900, 1, 1),DateEntity.today(),
                DateEntity.target(defaultYear, defaultMonth, defaultDay))
            // Wheel labels get 年, 月 and 日 suffixes; the values passed to the listener stay plain
            // numbers.
            wheelLayout.setDateFormatter(object : DateFormatter {
                override fun formatYear(year: Int): String {
                    return "${year}年"
                }

                override fun formatMonth(month: Int): String {
                    return "${month}月"
                }

                override fun formatDay(day: Int): String {
                    return "${day}日"
                }
            })
            setOnDatePickedListener { year, month, day ->
                viewModel.updateBirthday("$year-$month-$day")
            }
            show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the screen, so changes made in ModifyNameActivity or
        // EditAddressActivity are shown.
        viewModel.getUserInfo()
    }

    /**
     * Callers cast the result back to the concrete picker, which holds because each type maps to
     * exactly one class. The dialog is half the screen height with top padding of one twelfth; on
     * a 2400 px screen that is 1200 px and 200 px.
     */
    private fun getSelectDialog(type: SelectType): ModalDialog =  when(type){
        SelectType.Area -> AddressPicker(this)
        SelectType.Sex -> SexPicker(this)
        SelectType.Birthday -> DatePicker(this)
    }.apply {
        setHeight(ScreenUtils.getScreenHeight() / 2)
        bodyView.setPadding(0, ScreenUtils.getScreenHeight() / 12, 0, 0)
        titleView.text = resources.getString(when(type){
            SelectType.Area -> R.string.select_area
            SelectType.Sex -> R.string.select_sex
            SelectType.Birthday -> R.string.select_birthday
        })
        titleView.paint.isFakeBoldText = true
        titleView.textSize = 16f

        cancelView.setTextColor(ContextCompat.getColor(this@PersonalInfoActivity,  R.color.color_333333))
        cancelView.textSize = 16f
        // The line between title bar and wheels is hidden for all three pickers.
        topLineView.visibility = View.GONE
        okView.setTextColor(ContextCompat.getColor(this@PersonalInfoActivity,  R.color.color_004679))
        okView.textSize = 16f
    }

    /**
     * Selects both the picker class and its title in getSelectDialog.
     */
    enum class SelectType {
        Area, Sex,Birthday
    }
}
