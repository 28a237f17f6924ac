/*
 * Backs the home screen with live data that observers watch for tab changes and for three network
 * results: latest version, policy version and splash ad. Each request method builds its request,
 * runs it through superLaunch with a repository call, and sends the outcome to one matching
 * CommonLiveData. Success sets the value there, and failure or exception sets the matching error
 * state on that same object.
 */
package com.jallaza.glinx.home.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.home.data.SplashAdRsp
import com.jallaza.glinx.home.data.response.HomeRepository
import com.jallaza.glinx.home.data.response.LastVersionRsp
import com.jallaza.glinx.home.data.response.PolicyVersionRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class HomeViewModel : BaseViewModel<HomeRepository>() {
    //通知各个Fragment的tab切换
    var tabData = CommonLiveData<Int>()

    var currentTabData = CommonLiveData<Int>()
    //隐私相关
    var policyVersionData = CommonLiveData<PolicyVersionRsp>()

    //启动页广告
    var splashAdData = CommonLiveData<SplashAdRsp>()

    //最新版本号
    var lastVersion = CommonLiveData<LastVersionRsp>()

    /**
     * Every observer of tabData gets the new tab index, including a repeat of the current one.
     */
    fun switchTab(tab: Int) {
        tabData.value = tab
    }

    fun getLastestVersion() {
        val json = JSONObject()
        // The body is the empty JSON object "{}", since nothing is put into json.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(lastVersion) {
            request { repository.getLastestVersion(body) }
            onSuccess { lastVersion.setValue(it) }
            onException { lastVersion.setException(it) }
            onFailure { lastVersion.setFailureMessage(it) }
        }
    }

    fun getPolicyVersion(type: Int) {
        val json = JSONObject()
        // Both paging fields are fixed at 1, so only type changes between calls.
        json.put("displayLength", 1)
        json.put("displayStart", 1)
        json.put("type", type)
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(policyVersionData) {
            request { repository.getPolicyVersion(body) }
            onSuccess {
                policyVersionData.setValue(it)
            }
            onFailure { policyVersionData.setFailureMessage(it) }
            onException { policyVersionData.setException(Throwable()) }
        }
    }

    fun getAd() {
        superLaunch(splashAdData) {
            // Unlike the other two requests, this one builds no request body.
            request { repository.getAd() }
            onSuccess { splashAdData.setValue(it) }
            onFailure { splashAdData.setFailureMessage(it) }
            onException { splashAdData.setException(Throwable()) }
        }
    }
}
