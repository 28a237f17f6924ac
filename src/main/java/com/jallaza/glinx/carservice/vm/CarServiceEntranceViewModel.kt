/*
 * Builds JSON request bodies from location and filter inputs, sends them through the repository
 * inside superLaunch, and publishes each result into its own CommonLiveData field. Every request
 * method follows the same flow: assemble the body, launch with the target live data, then set the
 * value on success, set the failure message on failure, or set a new Throwable with no message on
 * exception. The live data fields are the only shared state. No method relies on another having
 * run first.
 */
package com.jallaza.glinx.carservice.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.carservice.data.CarModelLevelBrandCarRsp
import com.jallaza.glinx.carservice.data.CarServiceListRsp
import com.jallaza.glinx.carservice.data.CarServiceNearestRsp
import com.jallaza.glinx.carservice.data.CarServiceOperatorRsp
import com.jallaza.glinx.carservice.data.CarServiceRepository
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Each request method writes only to its own live data field, so an observer of one field sees
 * only that request's outcomes.
 */
class CarServiceEntranceViewModel : BaseViewModel<CarServiceRepository>() {

    var nearestData: CommonLiveData<CarServiceNearestRsp> = CommonLiveData()
    var listData: CommonLiveData<CarServiceListRsp> = CommonLiveData()
    var listBrandCarData: CommonLiveData<CarModelLevelBrandCarRsp> = CommonLiveData()
    var listTagsData: CommonLiveData<List<String>> = CommonLiveData()
    var operatorList: CommonLiveData<CarServiceOperatorRsp> = CommonLiveData()

    /**
     * Coordinates go into the body as JSON numbers here, whereas the list and operator requests
     * take them as strings and put them as strings.
     */
    fun requestNearestData(longitude: Double, latitude: Double) {
        val json = JSONObject()
        json.put("longitude", longitude)
        json.put("latitude", latitude)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        // Success stores the repository response as-is; failure and exception leave the previous
        // value untouched and only set the error state.
        superLaunch(nearestData) {
            request { repository.carServiceNearest(requestBody) }
            onSuccess {
                nearestData?.value = it
            }
            onFailure { errMsg ->
                nearestData?.setFailureMessage(errMsg)
            }
            onException {
                nearestData?.setException(Throwable())
            }
        }

    }


    /**
     * Every parameter is optional, but isList must not be passed as an explicit null, because the
     * !! checks below would throw NullPointerException before any request is sent.
     */
    fun requestListData(
        province: String? = null,
        city: String? = null,
        stationName: String? = null,
        latitude: String? = "",
        longitude: String? = "",
        carMode: String? = "",
        tags: String? = "",
        distance: String? = "",
        brandSeries: String? = "",
        isList: Boolean? = false
    ) {
        val json = JSONObject()
        // A null or empty filter is left out of the body entirely rather than sent as a blank
        // field.
        if (!stationName.isNullOrEmpty()) {
            json.put("keywords", stationName)
        }
        if (!brandSeries.isNullOrEmpty()) {
            json.put("brandSeries", brandSeries)
        }
        if (!distance.isNullOrEmpty()) {
            json.put("distance", distance)
        }

        if (!carMode.isNullOrEmpty()) {
            json.put("ableCarModelIds", carMode)
        }

        if (!tags.isNullOrEmpty()) {
            json.put("tags", tags)
        }

        // A province or city of "0" counts as no selection and is omitted, as is an empty one.
        if (!province.isNullOrEmpty() && province != "0") {
            json.put("province", province)
        }

        if (!city.isNullOrEmpty() && city != "0") {
            json.put("city", city)
        }

        // The distance decides whether coordinates are sent. For "50000" they go whenever present;
        // otherwise list mode sends them only when a city is chosen, and non-list mode always
        // sends them. Example: isList=true, city="0", distance="" sends no latitude or longitude,
        // while the same call with distance="50000" sends both.
        if (distance == "50000") {
            // The literal string "null" is treated like a missing coordinate, alongside null and
            // empty.
            if (!latitude.isNullOrEmpty() && latitude != "null") {
                json.put("latitude", latitude)
            }
            if (!longitude.isNullOrEmpty() && longitude != "null") {
                json.put("longitude", longitude)
            }
        } else {
            if (isList!!) {
                if (!(city.isNullOrEmpty() || city == "0")) {
                    if (!latitude.isNullOrEmpty() && latitude != "null") {
                        json.put("latitude", latitude)
                    }
                    if (!longitude.isNullOrEmpty() && longitude != "null") {
                        json.put("longitude", longitude)
                    }
                }
            } else {
                if (!latitude.isNullOrEmpty() && latitude != "null") {
                    json.put("latitude", latitude)
                }
                if (!longitude.isNullOrEmpty() && longitude != "null") {
                    json.put("longitude", longitude)
                }

            }
        }


        // showDefaults is 0 in list mode and 1 otherwise, and it is the only key that is always
        // present in the body.
        if (isList!!) {
            json.put("showDefaults", 0)
        } else {
            json.put("showDefaults", 1)
        }

        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(listData) {
            request { repository.carServiceList(requestBody) }
            onSuccess {
                listData?.value = it
            }
            onFailure { errMsg ->
                listData?.setFailureMessage(errMsg)
            }
            onException {
                listData?.setException(Throwable())
            }
        }
    }

    /**
     * Loads the brand and car model levels with no filter inputs and stores the response in
     * listBrandCarData.
     */
    fun requestLevelBrandCarData() {
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            ""
        )
        superLaunch(listBrandCarData) {
            request { repository.getAbleCarModelLevelBrandCar() }
            onSuccess {
                listBrandCarData?.value = it
            }
            onFailure { errMsg ->
                listBrandCarData?.setFailureMessage(errMsg)
            }
            onException {
                listBrandCarData?.setException(Throwable())
            }
        }
    }

    /**
     * Fetches the tag strings with no inputs and stores them in listTagsData.
     */
    fun requestTagsData() {
        superLaunch(listTagsData) {
            request { repository.getTags() }
            onSuccess {
                listTagsData?.value = it
            }
            onFailure { errMsg ->
                listTagsData?.setFailureMessage(errMsg)
            }
            onException {
                listTagsData?.setException(Throwable())
            }
        }
    }


    /**
     * Filters the same way as requestListData, but there is no distance or brandSeries. Only the
     * isList rule decides whether coordinates are sent, so no distance value can force them in
     * list mode.
     */
    fun requestOperatorData(
        province: String? = null,
        city: String? = null,
        stationName: String? = null,
        latitude: String? = "",
        longitude: String? = "",
        carMode: String? = "",
        tags: String? = "",
        isList: Boolean? = false,
    ) {
        val json = JSONObject()
        if (!stationName.isNullOrEmpty()) {
            json.put("keywords", stationName)
        }
        if (!carMode.isNullOrEmpty()) {
            json.put("ableCarModelIds", carMode)
        }

        if (!tags.isNullOrEmpty()) {
            json.put("tags", tags)
        }

        if (!province.isNullOrEmpty() && province != "0") {
            json.put("province", province)
        }

        if (!city.isNullOrEmpty() && city != "0") {
            json.put("city", city)
        }

        // Example: isList=true with city="310100" sends coordinates, but with city=null it omits
        // them even if latitude and longitude are filled in.
        if (isList!!) {
            if (!(city.isNullOrEmpty() || city == "0")) {
                if (!latitude.isNullOrEmpty() && latitude != "null") {
                    json.put("latitude", latitude)
                }
                if (!longitude.isNullOrEmpty() && longitude != "null") {
                    json.put("longitude", longitude)
                }
            }
        } else {
            if (!latitude.isNullOrEmpty() && latitude != "null") {
                json.put("latitude", latitude)
            }
            if (!longitude.isNullOrEmpty() && longitude != "null") {
                json.put("longitude", longitude)
            }
        }

        if (isList!!) {
            json.put("showDefaults", 0)
        } else {
            json.put("showDefaults", 1)
        }

        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            json.toString()
        )
        superLaunch(operatorList) {
            // The operator store list comes from manageStoreList, and the outcome goes to
            // operatorList, not to listData.
            request { repository.manageStoreList(requestBody) }
            onSuccess {
                operatorList?.value = it
            }
            onFailure { errMsg ->
                operatorList?.setFailureMessage(errMsg)
            }
            onException {
                operatorList?.setException(Throwable())
            }
        }
    }
}
