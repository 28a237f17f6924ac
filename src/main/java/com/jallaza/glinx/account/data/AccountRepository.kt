/*
 * Gives the account screens suspend functions that each forward to a ServiceFactory service and
 * return that call's result unchanged, so callers must run them inside a coroutine. Most calls go
 * to apiService, and serviceTestLogin alone uses testApiService. bindAccount and initPassword also
 * read a "token" value from SPUtils' default store on every call, so a token must be saved there
 * first, or the SPUtils default is sent instead.
 */
package com.jallaza.glinx.account.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.account.data.response.LoginRsp
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import okhttp3.RequestBody

class AccountRepository {

    /**
     * No return type is written, so each one-line wrapper returns whatever the service method
     * declares.
     */
    suspend fun login(body: RequestBody) = ServiceFactory.apiService.login(body)

    suspend fun testLogin(account: String, password: String) =
        ServiceFactory.apiService.testLogin(account, password)

    suspend fun collect(id: Int) = ServiceFactory.apiService.collectAsync(id)

    suspend fun serviceTestLogin(account: String, password: String) =
        ServiceFactory.testApiService.testLogin(account, password)


    /**
     * 发送短信验证码接口
     */
    suspend fun sendSms(body: RequestBody): BaseResponse<Any> {
        return ServiceFactory.apiService.sendSms(body)
    }


    /**
     * 短信验证码登录接口
     */
    suspend fun smsLogin(body: RequestBody): BaseResponse<LoginRsp> {
        return ServiceFactory.apiService.smsLogin(body)
    }

    /**
     * 友盟登录
     */
    suspend fun umengLogin(body: RequestBody): BaseResponse<LoginRsp> {
        return ServiceFactory.apiService.umengLogin(body)
    }

    /**
     * 微信登录
     */
    suspend fun wechatLogin(body: RequestBody): BaseResponse<LoginRsp> {
        return ServiceFactory.apiService.wechatLogin(body)
    }

    /**
     * 绑定账号
     */
    suspend fun bindAccount(body: RequestBody): BaseResponse<LoginRsp> {
        // The token is read when the call is made rather than cached, so a token saved after login
        // is picked up without a new repository.
        return ServiceFactory.apiService.bindAccount(
            SPUtils.getInstance().getString("token"),
            body
        )
    }

    /**
     * 初始化密码
     */
    suspend fun initPassword(body: RequestBody): BaseResponse<Any> {
        return ServiceFactory.apiService.initPassword(
            SPUtils.getInstance().getString("token"),
            body
        )
    }

    /**
     * 设置密码
     */
    suspend fun setPassword(body: RequestBody): BaseResponse<Any> {
        // Unlike bindAccount and initPassword, this sends only the body and attaches no stored
        // token.
        return ServiceFactory.apiService.setPassword(body)
    }
}
