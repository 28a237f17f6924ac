/*
 * Issues three JSON POST requests through the repository and publishes each outcome into its own
 * CommonLiveData: a mall URL for a given type, an encrypted token and a community token. Each
 * method builds a UTF-8 JSON body and passes it to superLaunch along with its target live data.
 * Success, failure messages and exceptions all go into that same live data. The first two requests
 * also register a token-refresh handler that calls TokenUtils.refreshToken, while the community
 * request has none.
 */
package com.jallaza.glinx.home.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.cx.mvvm.util.UserInfoUtils
import com.jallaza.glinx.home.data.SurpriseRepository
import com.jallaza.glinx.home.data.response.SurpriseEncryptRsp
import com.jallaza.glinx.utils.TokenUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class SurpriseViewModel: BaseViewModel<SurpriseRepository>() {

    var mallUrl: CommonLiveData<String> = CommonLiveData()

    var token: CommonLiveData<SurpriseEncryptRsp> = CommonLiveData()

    var tokenForCommunity: CommonLiveData<String> = CommonLiveData()

    fun getMallUrl(urlType: Int) {
        val json = JSONObject()
        json.put("urlType", urlType)
        // urlType goes both into the body and as a separate repository argument.
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(mallUrl) {
            request { repository.getMallUrl(body, urlType) }
            onSuccess { mallUrl.setValue(it) }
            onFailure { mallUrl.setFailureMessage(it) }
            onException { mallUrl.setException(it) }
            onRefreshToken { TokenUtils.refreshToken() }
        }
    }


    fun getEncryptToken() {
        val json = JSONObject()
        // The body is an empty JSON object, "{}".
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(token) {
            request { repository.getEncryptToken(body) }
            onSuccess { token.setValue(it) }
            onFailure { token.setFailureMessage(it) }
            // A new, empty Throwable replaces the caught one, so observers never see the original
            // cause.
            onException { token.setException(Throwable()) }
            onRefreshToken { TokenUtils.refreshToken() }
        }
    }

    /**
     * Java callers see this method as requestTokenForCommunity rather than as a getter.
     */
    @JvmName("requestTokenForCommunity")
    fun getTokenForCommunity() {
        val json = JSONObject()
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(tokenForCommunity) {
            request { repository.getTokenForCommunity(body) }
            onSuccess { tokenForCommunity.setValue(it) }
            // A failed community token request clears the user info and broadcasts a logout
            onFailure { tokenForCommunity.setFailureMessage(it) ; UserInfoUtils.clearUserInfo(); LiveEventBus.get<String>("logout_success").post("logout_success") }
            onException { tokenForCommunity.setException(Throwable()) }
        }
    }

}
