/*
 * Holds LiveData fields and fires the requests that fill them. Each request method serializes a
 * JSONObject into a JSON request body, then runs the matching SeekRepository call inside
 * superLaunch, bound to one LiveData. A successful response becomes that LiveData's value, and a
 * failure message is stored on the same LiveData, so observers read both outcomes from one field.
 * Only requestRecommendData also forwards exceptions.
 */
package com.jallaza.glinx.home.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.home.data.SeekRepository
import com.jallaza.glinx.home.data.response.AdvertisementRsp
import com.jallaza.glinx.home.data.response.EntranceListRsp
import com.jallaza.glinx.home.data.response.RecommendRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class RecommendViewModel : BaseViewModel<SeekRepository>() {
    /**
     * Receives the recommend list from requestRecommendData, including its failure and exception
     * states.
     */
    var recommendData = CommonLiveData<RecommendRsp>()


    // 保存设备信息
    var saveDeviceData = CommonLiveData<Any>()


    // 入口列表数据
    var entranceData = CommonLiveData<EntranceListRsp>()



    private val picList = listOf(
        "https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png",
        "https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png",
        "https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png"
    )



    // 广告轮播数据
    var bannerLiveData = CommonLiveData<List<AdvertisementRsp>>()
    fun requestBannerData() {
        // No fields are set, so the body sent is an empty JSON object.
        val param = JSONObject()
        val parameter = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param.toString())
        // The LiveData passed to superLaunch is the same one written in the callbacks below.
        superLaunch(bannerLiveData) {
            request { repository.advertisementList(parameter) }
            onSuccess {
                bannerLiveData.value = it
            }
            onFailure {
                bannerLiveData.setFailureMessage(it)
            }
            onException {

            }
        }
    }

    fun requestEntranceData() {
        val param = JSONObject()
        val parameter = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param.toString())
        superLaunch(entranceData) {
            request { repository.entranceList(parameter) }
            onSuccess {
                entranceData.value = it
            }
            onFailure {
                entranceData.setFailureMessage(it)
            }
            onException {

            }
        }
    }








    // 推荐列表请求
    fun requestRecommendData() {
        // run returns its last expression, and put returns the same JSONObject, so param is the
        // filled object rather than Unit.
        val param = JSONObject().run {
            put("displayLength", 10)
            put("displayStart", 1)
            put("keyWord", "")
            put("recommendationModel", "")
            put("status", true)
        }
        val parameter = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param.toString())
        superLaunch(recommendData) {
            request { repository.recommendList(parameter) }
            onSuccess {
                recommendData.value = it
            }
            onFailure {
                recommendData.setFailureMessage(it)
            }
            // Unlike the banner and entrance requests, exceptions here are written to the
            // LiveData.
            onException {
                recommendData.setException(it)
            }
        }
    }





}
