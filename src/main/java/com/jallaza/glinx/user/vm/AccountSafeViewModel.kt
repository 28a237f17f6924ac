/*
 * Builds JSON request bodies for binding and unbinding a social account, sends them through the
 * repository and publishes each outcome on its own live data. Unbinding builds its request from
 * values stored in SPUtils and a string resource, while binding serializes the request it is
 * given.
 */
package com.jallaza.glinx.user.vm

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.BaseApplication
import com.jallaza.glinx.R
import com.jallaza.glinx.account.data.BindAccountRequest
import com.jallaza.glinx.user.data.AccountSafeRepository
import com.jallaza.glinx.user.data.BindWechatRequest
import com.jallaza.glinx.user.data.response.BindRsp
import com.jallaza.glinx.user.data.response.UnBindRsp
import okhttp3.MediaType
import okhttp3.RequestBody

class AccountSafeViewModel : BaseViewModel<AccountSafeRepository>() {
    val unbindWechat = CommonLiveData<UnBindRsp>()
    val bindWechat = CommonLiveData<BindRsp>()
    /**
     * 微信解绑
     */
    fun unbindWechat(){
        val phone = SPUtils.getInstance().getString("mobile")
        // This falls back to an empty string when the application context or its resources are
        // null.
        val socialAccountType = BaseApplication.getApplicationContext()?.resources?.getString(
            R.string.default_social_account_type
        ) ?: ""
        val token = SPUtils.getInstance().getString("token")
        // The account id is always sent empty here, and the other four fields come from stored
        // values or the resource.
        val socialAccountId = ""
        val userUUId = SPUtils.getInstance().getString("userUUID")

        val params=GsonUtils.toJson(
            BindAccountRequest(
            phone,
                socialAccountType,
                token,
                socialAccountId,
                userUUId
        ))
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),params.toString())
        // The live data given to superLaunch is the same one that onFailure and onException write
        // into, so observers get results and errors on one stream.
        superLaunch (unbindWechat){
            request {
                repository.unbindWechat(requestBody)
            }
            onFailure {
                unbindWechat.setFailureMessage(it)
            }
            onException {
                unbindWechat.setException(it)
            }
        }

    }

    /**
     * 微信绑定
     */
    fun bindWechat(bindWechatRequest: BindWechatRequest){
        val params = GsonUtils.toJson(bindWechatRequest)
        val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), params.toString())
        // Like unbinding, this uses one live data for the response, the failure message and the
        // exception.
        superLaunch (bindWechat){
            request {
                repository.bindWechat(requestBody)
            }
            onFailure {
                bindWechat.setFailureMessage(it)
            }
            onException {
                bindWechat.setException(it)
            }
        }
    }
}
