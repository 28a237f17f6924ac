/*
 * Shows a pull-to-refresh list of service stations, dealers or operators, picked by the
 * "carServiceType" extra ("0", "1" or "99"), filtered by region, car model level, tag and keyword.
 * Each filter change calls getRefresh, which logs analytics events and asks the view model for
 * either list data or operator data. The results come back through LiveData observers, which clear
 * and refill the one listData list given to the adapter and then notify it. The device location
 * leads to a nearest-region request that fills the region fields. Pull-to-refresh reloads the
 * model and tag option lists and clears the model and keyword filters.
 */
package com.jallaza.glinx.carservice.ui

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmView
import com.jallaza.glinx.R
import com.jallaza.glinx.base.BaseRecyclerBean
import com.jallaza.glinx.carservice.adapter.CarServiceListAdapter
import com.jallaza.glinx.carservice.data.CarModelLevelBrandCarRsp
import com.jallaza.glinx.carservice.vm.CarServiceEntranceViewModel
import com.jallaza.glinx.common.view.popout.SelectCarModelLevelDialog
import com.jallaza.glinx.common.view.popout.SelectTagDialog
import com.jallaza.glinx.databinding.ActivityCarserviceListBinding
import com.jallaza.glinx.utils.MapUtils
import com.jallaza.glinx.utils.UmengEvent
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.visible

class CarServiceListActivity : BaseBackActivity(), IMvmView,
    OnRefreshListener {
    /**
     * Trimmed length of the search text; it is kept only through setNowLen, which also toggles the
     * clear icon.
     */
    private var nowLen = 0
    lateinit var dataBinding: ActivityCarserviceListBinding
    private lateinit var carServiceEntranceViewModel: CarServiceEntranceViewModel
    private var cityName: String? = ""
    private var provinceName: String? = ""

    /**
     * The clear icon is shown only for non-empty trimmed text, so input of only spaces ("  " trims
     * to length 0) keeps it hidden.
     */
    private fun setNowLen(nowLen: Int) {
        if (nowLen == 0) {
            findViewById<ImageView>(R.id.edit_address_clear).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.edit_address_clear).visibility = View.VISIBLE
        }
        this.nowLen = nowLen
    }

    var carServiceType = "0"//0服务站列表 1经销商列表 99运营站列表
    /**
     * Empty means no model filter; it may hold one brand id or a comma-joined list built by
     * getAllBrandId.
     */
    var brandId = ""
    /**
     * Empty means no tag filter; picking "全部" in the tag dialog stores empty here.
     */
    var tag = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_carservice_list)
        initGestureDector()
        // Assigning this flag replaces any other systemUiVisibility flags, leaving only dark
        // status-bar icons on a light bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        carServiceType = intent.getStringExtra("carServiceType").toString()

        dataBinding.btMain.setTitleText(
            when (carServiceType) {
                "0" -> "服务站列表"
                "1" -> "经销商列表"
                "99" -> resources.getString(R.string.manage_list)
                else -> "经销商列表"
            }
        )

        when (carServiceType) {
            "0" -> {
                UmengEvent.onEventObject(this, "service-feature-clicked", "category", "查找服务站")
            }

            "1" -> {
                UmengEvent.onEventObject(this, "service-feature-clicked", "category", "查找经销商")
            }

            "99" -> UmengEvent.onEventObject(this, "service-feature-clicked", "category", "查找运营商")
        }

        dataBinding.etSearch.hint = when (carServiceType) {
            "0" -> SpannableString("请输入服务站名称、电话、地址")
            "1" -> SpannableString("请输入经销商名称、电话、地址")
            "99" -> SpannableString("请输入运营商名称、电话、地址")
            else -> SpannableString("请输入经销商名称、电话、地址")
        }

        // Load-more is off, so pull-down is the only gesture, and it calls this activity's
        // onRefresh.
        dataBinding.srlMain.setRefreshHeader(MaterialHeader(this))
        dataBinding.srlMain.setEnableLoadMore(false)
        dataBinding.srlMain.setOnRefreshListener(this@CarServiceListActivity)

        // The adapter is built with this list, and both list observers clear and refill this same
        // list before notifying the adapter.
        val listData = ArrayList<BaseRecyclerBean>()
        dataBinding.rvMain.layoutManager = LinearLayoutManager(this)
        dataBinding.rvMain.adapter = CarServiceListAdapter(
            this,
            listData,
            carServiceType
        )
        // The view model must exist before autoRefresh, because the refresh callback it starts
        // calls into carServiceEntranceViewModel.
        carServiceEntranceViewModel = ViewModelProviders.of(this)
            .get(CarServiceEntranceViewModel::class.java)
        dataBinding.srlMain.autoRefresh()
        // Both callbacks stop the refresh spinner; the error callback also prints the stack trace.
        carServiceEntranceViewModel.listData.observerError(this, { error ->
            (error as java.lang.Throwable?)?.printStackTrace()
            dataBinding.srlMain.finishRefresh()
        }, {
            dataBinding.srlMain.finishRefresh()
        })
        // This observer is tied to the activity lifecycle and is removed when the activity is
        // destroyed. It fills the list for types "0" and "1" only, and
        // type "99" is handled by operatorList below. The spinner is stopped before the null check
        // so a null response still ends the refresh.
        carServiceEntranceViewModel.listData.observe(this, { rsp ->
            dataBinding.srlMain.finishRefresh()
            if (rsp == null) {
                return@observe
            }
            // The list is cleared for every type, so for "99" this observer only empties the list
            // before its notify.
            listData.clear()
            if (carServiceType == "0") {
                // A null serStations leaves the cleared list and the current visibility as they
                // were; an empty one shows the empty-state view.
                rsp.serStations?.let { list ->
                    if (list.isEmpty()) {
                        findViewById<TextView>(R.id.no_carservice_text).text = "当前地区暂无服务站"
                        findViewById<ConstraintLayout>(R.id.no_carservice_view).visible()
                        findViewById<RecyclerView>(R.id.rv_main).gone()
                    } else {
                        findViewById<ConstraintLayout>(R.id.no_carservice_view).gone()
                        findViewById<RecyclerView>(R.id.rv_main).visible()
                        // Entries with a null id are skipped; every kept entry uses view type 2.
                        list.forEach { siteData ->
                            if (siteData.id != null) {
                                val baseRecyclerBean = BaseRecyclerBean()
                                baseRecyclerBean.viewType = 2
                                baseRecyclerBean.content = siteData
                                listData.add(baseRecyclerBean)
                            }
                        }
                    }
                }
            } else if (carServiceType == "1") {
                rsp.devStations?.let { list ->
                    if (list.isEmpty()) {
                        findViewById<TextView>(R.id.no_carservice_text).text = "当前地区暂无经销商"
                        findViewById<ConstraintLayout>(R.id.no_carservice_view).visible()
                        findViewById<RecyclerView>(R.id.rv_main).gone()
                    } else {
                        findViewById<ConstraintLayout>(R.id.no_carservice_view).gone()
                        findViewById<RecyclerView>(R.id.rv_main).visible()
                        list.forEach { siteData ->
                            if (siteData.id != null) {
                                val baseRecyclerBean = BaseRecyclerBean()
                                baseRecyclerBean.viewType = 2
                                baseRecyclerBean.content = siteData
                                listData.add(baseRecyclerBean)
                            }
                        }
                    }
                }
            }

            // The whole data set is replaced, so the adapter is told that all of it changed.
            dataBinding.rvMain.adapter?.notifyDataSetChanged()
        })
        // Unlike the listData observer, a null operStations leaves listData untouched, and no
        // notify is sent.
        carServiceEntranceViewModel.operatorList.observe(this, {
            dataBinding.srlMain.finishRefresh()
            var view_tv = findViewById<TextView>(R.id.no_carservice_text)
            it.operStations?.let { list ->
                listData.clear()
                if (list.isEmpty()) {
                    view_tv.text = "当前地区暂无运营商"
                    findViewById<ConstraintLayout>(R.id.no_carservice_view).visible()
                    findViewById<RecyclerView>(R.id.rv_main).gone()
                } else {
                    findViewById<ConstraintLayout>(R.id.no_carservice_view).gone()
                    findViewById<RecyclerView>(R.id.rv_main).visible()
                    list.forEach { siteData ->
                        siteData.let {
                            if (it?.id != null) {
                                val baseRecyclerBean = BaseRecyclerBean()
                                // Each operator gets a local image set on storeImg before it is
                                // given to the adapter.
                                siteData.storeImg = R.mipmap.img_operator_large
                                baseRecyclerBean.viewType = 2
                                baseRecyclerBean.content = siteData
                                listData.add(baseRecyclerBean)
                            }
                        }
                    }
                }
                dataBinding.rvMain.adapter?.notifyDataSetChanged()
            }
        })

        // Typing only updates stationName and the clear icon; no request is sent until a search
        // action, a filter pick or a pull.
        dataBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                stationName = dataBinding.etSearch.text.trim().toString()
                setNowLen(dataBinding.etSearch.text.trim().toString().length)
            }
        })

        // Setting the text to empty runs the watcher, which empties stationName and hides this
        // icon, but does not refresh the list.
        findViewById<ImageView>(R.id.edit_address_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_search).text =
                Editable.Factory().newEditable("");
        }

        // Location results arrive through MapUtils.getMapLocation() in initLocation, so granting
        // does nothing here, while denial starts one more refresh.
        MapUtils.getLocation(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {

            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>,
                permissionsDenied: MutableList<String>
            ) {
                dataBinding.srlMain.autoRefresh()
            }
        })
        initLocation()
        initCitySelect()
        initSearch()
    }

    /**
     * "0" for cityId and provinceId means no region filter.
     */
    private var cityId = "0"
    private var provinceId = "0"
    /**
     * Cached model level tree for the model dialog; it is changed in place by the "全部" entries
     * added in initLocation.
     */
    private var carModelLevelBrandCarRsp: CarModelLevelBrandCarRsp? = null
    private var carTagsRep: MutableList<String>? = null
    /**
     * Sets up the chain map location → requestNearestData → nearestData. The nearestData observer
     * only stores region fields and does not refresh, so a found region is applied on the next
     * getRefresh.
     */
    private fun initLocation() {
        // The region is taken only when both the city and province names are present; a null
        // cityCode becomes "0".
        carServiceEntranceViewModel.nearestData.observe(this, { nearestData ->
            if (nearestData.cityName.isNullOrEmpty() ||
                nearestData.provinceName.isNullOrEmpty()
            ) return@observe

            dataBinding.tvCitySelect.text = nearestData.cityName
            cityName = nearestData.cityName
            cityId = nearestData.cityCode ?: "0"
            provinceId = nearestData.provinceCode
            provinceName = nearestData.provinceName


        })

        carServiceEntranceViewModel.listBrandCarData.observe(this, {
            carModelLevelBrandCarRsp = it
            // The response is cached even when its data is null or empty; the dialog then opens
            // with that empty data.
            if (carModelLevelBrandCarRsp?.data.isNullOrEmpty()) {
                return@observe
            }
            // Checking the first entry stops a second delivery of the same, already changed
            // response from adding another "全部". The cast needs data to be an ArrayList.
            if (carModelLevelBrandCarRsp!!.data!![0].motorcycleType != "全部") {
                val all = CarModelLevelBrandCarRsp.Level()
                all.motorcycleType = "全部"
                (carModelLevelBrandCarRsp?.data as ArrayList<CarModelLevelBrandCarRsp.Level>).add(0, all)
                // The new top-level "全部" entry has no children, so setChildrenAll returns at once
                // for it.
                carModelLevelBrandCarRsp?.data?.forEachIndexed { index, _ ->
                    setChildrenAll(carModelLevelBrandCarRsp?.data!![index])
                }
            }
        })
        carServiceEntranceViewModel.listTagsData.observe(this, {
            // Same guard as the model list: "全部" is added at the front only once, and the list
            // must be mutable.
            carTagsRep = it as MutableList<String>?
            if (carTagsRep.isNullOrEmpty()) {
                return@observe
            }
            if (carTagsRep!![0] != "全部") {
                carTagsRep?.add(0, "全部")
            }
        })

        MapUtils.getMapLocation().observe(this, {
            // A zero latitude or longitude is treated as no fix, and the position is ignored.
            if (it.longitude == 0.0 || it.latitude == 0.0) {
                return@observe
            }
            when (carServiceType) {
                "0" -> UmengEvent.onEventObject(this, "station", "station_type" to "服务站", "city" to it.city)
                "1" -> UmengEvent.onEventObject(this, "station", "station_type" to "经销商", "city" to it.city)
                "99" -> UmengEvent.onEventObject(this, "station", "station_type" to "运营商", "city" to it.city)
            }
            carServiceEntranceViewModel.requestNearestData(it.longitude, it.latitude)

        })
    }

    /**
     * Recursively adds a "全部" first child to every level that has children. Its allBrandId is
     * computed before the insertion and before the recursion, so it covers all original
     * descendants but none of the "全部" entries added lower down. Levels with null or empty
     * children are left as they are. The cast needs children to be an ArrayList.
     */
    private fun setChildrenAll(level: CarModelLevelBrandCarRsp.Level?) {
        if (level?.children.isNullOrEmpty()) {
            return
        }
        val all = CarModelLevelBrandCarRsp.Level()
        all.motorcycleType = "全部"
        all.allBrandId = getAllBrandId(level?.children)
        (level?.children as ArrayList<CarModelLevelBrandCarRsp.Level>).add(0, all)
        level.children?.forEachIndexed { _, children ->
            setChildrenAll(children)
        }
    }

    /**
     * Joins brand ids depth-first, a parent before its descendants, with commas. Example: children
     * A(1, children B(2), C(3)) and D(4) give "1" for A, then ",2,3" from the nested call, then
     * ",4", so "1,2,3,4".
     */
    private fun getAllBrandId(children: List<CarModelLevelBrandCarRsp.Level>?): String {
        var str = ""
        children?.forEachIndexed { index, it ->
            str += if (str.isEmpty()) "" else ","
            str += it.brandId
            if (!it.children.isNullOrEmpty()) {
                str += (if (str.isEmpty()) "" else ",") + getAllBrandId(it.children)
            }
        }
        return str
    }

    /**
     * Trimmed search text kept by the text watcher and sent as the keyword in every getRefresh.
     */
    private var stationName: String = ""
    private fun initCitySelect() {
        dataBinding.tvCitySelect.setOnClickListener {
            showCiteSelectDialog(this)
        }
        dataBinding.tvCarTypeSelect.setOnClickListener {
            // The label is reset even when no level data has arrived; in that case no dialog
            // opens.
            dataBinding.tvCarTypeSelect.text = "请选择车型"
            carModelLevelBrandCarRsp?.let { it ->
                SelectCarModelLevelDialog(this, it).setOnClick { level ->
                    level.parentName?.let { s -> Log.i("http", s) }
                    level.motorcycleType?.let { s -> Log.i("http", s) }
                    dataBinding.tvCarTypeSelect.text = level.motorcycleType
                    // Only the "全部" entries built by setChildrenAll have a non-empty allBrandId,
                    // so picking one filters by all the brands below its parent, for example
                    // "1,2,3,4". Any other entry gives its own brandId; toString applies only to
                    // that branch.
                    brandId =
                        if (level.allBrandId.isNotEmpty()) level.allBrandId else level.brandId
                            .toString()
                    getRefresh()
                    // For a "全部" pick the label shows the parent's name instead, so the user sees
                    // which group was chosen.
                    if (level.motorcycleType == "全部") dataBinding.tvCarTypeSelect.text =
                        level.parentName
                    when (carServiceType) {
                        "0" -> UmengEvent.onEventObject(this, "station", "station_type" to "服务站", "model" to brandId)
                        "1" -> UmengEvent.onEventObject(this, "station", "station_type" to "经销商", "model" to brandId)
                        "99" -> UmengEvent.onEventObject(this, "station", "station_type" to "运营商", "model" to brandId)
                    }
                }.show()

            }
        }
        // The tag filter is shown only for type "0", while its value is still sent for all types.
        if (carServiceType != "0") dataBinding.tvTagTypeSelect.visibility = View.GONE
        dataBinding.tvTagTypeSelect.setOnClickListener {
            dataBinding.tvTagTypeSelect.text = "请选择标签"
            carTagsRep?.let { it ->
                SelectTagDialog(this, it) { s ->
                    dataBinding.tvTagTypeSelect.text = if (s == "全部") "请选择标签" else s
                    tag = if (s == "全部") "" else s
                    getRefresh()
                    when (carServiceType) {
                        "0" -> UmengEvent.onEventObject(this, "station", "station_type" to "服务站", "tag" to tag)
                        "1" -> UmengEvent.onEventObject(this, "station", "station_type" to "经销商", "tag" to tag)
                        "99" -> UmengEvent.onEventObject(this, "station", "station_type" to "运营商", "tag" to tag)
                    }
                }.show()
            }
        }
    }


    private fun initSearch() {
        dataBinding.etSearch.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // A keyword search resets province and city to "0", meaning no region filter, so
                // the keyword is matched across all regions. The car-type label and brandId are
                // reset, but tag is kept.
                findViewById<TextView>(R.id.tv_city_select).text = "请选择城市"
                findViewById<TextView>(R.id.tv_car_type_select).text = "请选择车型"
                brandId = ""
                provinceId = "0"
                cityId = "0"
                KeyboardUtils.hideSoftInput(dataBinding.etSearch)
                getRefresh()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * Opens a province and city picker. Its result replaces the region fields and refreshes the
     * list, while brandId, tag and the keyword are kept.
     */
    private fun showCiteSelectDialog(activity: AppCompatActivity) {
        val picker = AddressPicker(activity)
        // 可选择省市（市内全部）
        picker.setAddressMode("city_contain_all.json", 1, AddressJsonParser.Builder()
            .provinceCodeField("code")
            .provinceNameField("name")
            .provinceChildField("city")
            .cityCodeField("code")
            .cityNameField("name")
            .build()
        )
        // cityId.toInt() needs a numeric code; the default "0" falls to the else branch and
        // preselects provinceName, which starts as "".
        picker.setDefaultValue(
            when (cityId.toInt()) {
                110100, 120100, 310100, 500100, 810100, 820100 -> dataBinding.tvCitySelect.text.toString()
                else -> provinceName
            }, "", ""
        )
        picker.setOnAddressPickedListener { province, city, county ->
            provinceId = province.code
            cityId = city.code
            provinceName = province.name
            // For these six city codes the label shows the province name; for any other code it
            // shows the city name.
            dataBinding.tvCitySelect.text = when (city.code.toInt()) {
                110100, 120100, 310100, 500100, 810100, 820100 -> province.name
                else -> city.name
            }
            when (carServiceType) {
                "0" -> UmengEvent.onEventObject(this, "station", "station_type" to "服务站", "model" to brandId, "city" to city.name)
                "1" -> UmengEvent.onEventObject(this, "station", "station_type" to "经销商", "model" to brandId, "city" to city.name)
                "99" -> UmengEvent.onEventObject(this, "station", "station_type" to "运营商", "model" to brandId, "city" to city.name)
            }
            getRefresh()
        }
        picker.show()
    }

    /**
     * Sends one analytics event for each non-empty filter, then one data request. cityId starts as
     * "0", so the city event is sent even when no region was chosen.
     */
    fun getRefresh() {
        if (tag.isNotEmpty()) {
            UmengEvent.onEventObject(this, "station", "tag", tag)
        }
        if (brandId.isNotEmpty()) {
            UmengEvent.onEventObject(this, "station", "model", brandId)
        }
        if (cityId.isNotEmpty()) {
            UmengEvent.onEventObject(this, "station", "city", cityId)
        }
        if (stationName.isNotEmpty()) {
            UmengEvent.onEventObject(this, "station", "keywords", stationName)
        }
        // Type "99" goes to the operator request and every other type to the list request. With no
        // location value, the latitude and longitude are sent as the text "null".
        if (carServiceType == "99") {
            carServiceEntranceViewModel.requestOperatorData(
                provinceId,
                cityId,
                stationName,
                MapUtils.getMapLocation().value?.latitude.toString(),
                MapUtils.getMapLocation().value?.longitude.toString(),
                brandId //车型
                ,
                tag, //标签
                true
            )
        } else {
            // The list request takes two more arguments than the operator request, both passed as
            // empty strings.
            carServiceEntranceViewModel.requestListData(
                provinceId,
                cityId,
                stationName,  //模糊查询数据
                MapUtils.getMapLocation().value?.latitude.toString(),
                MapUtils.getMapLocation().value?.longitude.toString(),
                brandId //车型
                ,
                tag, //标签
                "",
                "",
                true
            )
        }
    }

    /**
     * Clearing the search text runs the watcher at once, so stationName is already empty when
     * getRefresh runs. The region and tag are kept, while the model filter and keyword are reset.
     * Each call to initLocation adds another set of observers on top of the ones already there.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        //重置车型选择
        initLocation()
        findViewById<TextView>(R.id.tv_car_type_select).text = "请选择车型"
        brandId = ""
        findViewById<EditText>(R.id.et_search).text =
            Editable.Factory().newEditable("");
        // Reloading the level and tag lists gives the dialogs fresh data; their observers add the
        // "全部" entries again.
        carServiceEntranceViewModel.requestLevelBrandCarData()
        carServiceEntranceViewModel.requestTagsData()
        getRefresh()
        return
    }


}
