/*
 * Wraps the shared API service for the user's profile, sign-in rewards, uploads and account
 * actions. Most methods read the "token" string from SPUtils during the call and pass it with the
 * caller's arguments, so they pick up whichever token is stored at that time. Some methods attach
 * no token here and rely on whatever the caller passes in. No method holds state, and each returns
 * the service's BaseResponse unchanged.
 */
package com.jallaza.glinx.user.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.account.data.response.EmptyRsp
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse
import com.jallaza.glinx.home.data.response.UserSignDetailRsp
import com.jallaza.glinx.home.data.response.UserSignRsp
import com.jallaza.glinx.user.data.response.NickNameBean
import com.jallaza.glinx.user.data.response.ShareRsp
import com.jallaza.glinx.user.data.response.UploadAvatar
import com.jallaza.glinx.user.data.response.UserInfoRsp
import com.jallaza.glinx.user.data.response.UserIntegralDetailRsp
import com.jallaza.glinx.user.data.response.UserOtherInfoRes
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserRepository {


    suspend fun userInfo(id: String): BaseResponse<UserInfoRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        // Besides the token, the stored "mobile" value is sent together with the id.
        val mobile = SPUtils.getInstance().getString("mobile")
        return service.userInfo(token, id, mobile)
    }


    /**
     * No token is read here, so the caller's header map must already carry any authentication
     * headers. cancelAccount works the same way.
     */
    suspend fun logout(headerMap: HashMap<String, String>): BaseResponse<Any> {
        return ServiceFactory.apiService.logout(headerMap)

    }

    /**
     * modifyName, modifyPassword, modifyAvatar, feedBack and approveUserAvatar do not send any
     * token from this class.
     */
    suspend fun modifyName(userId: String, name: String): BaseResponse<Any> {
        return ServiceFactory.apiService.modifyName(userId, name)
    }

    suspend fun modifyPassword(body: RequestBody): BaseResponse<Any> {
        return ServiceFactory.apiService.modifyPassword(body)
    }


    suspend fun cancelAccount(
        headerMap: HashMap<String, String>,
        body: RequestBody
    ): BaseResponse<Any> {
        return ServiceFactory.apiService.cancelAccount(headerMap, body)
    }


    suspend fun uploadFile(parts: MutableList<MultipartBody.Part>): BaseResponse<MutableList<String>> {
        val service = ServiceFactory.apiService
        // Here and in getShareUrl, the token is read with an explicit empty-string default, so a
        // missing token is sent as an empty string.
        val token = SPUtils.getInstance().getString("token", "")
        return service.uploadFile(token, parts)
    }


    /**
     * Unlike modifyName, this call returns the updated UserInfoRsp.
     */
    suspend fun modifyAvatar(userId: String, avatar: String): BaseResponse<UserInfoRsp> {
        return ServiceFactory.apiService.modifyAvatar(userId, avatar)
    }

    suspend fun feedBack(body: RequestBody): BaseResponse<EmptyRsp> {
        return ServiceFactory.apiService.feedBack(body)
    }

    suspend fun getShareUrl(body: RequestBody): BaseResponse<ShareRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token", "")
        return service.getShareUrl(token, body)
    }


    suspend fun getCommentAndSynamic(authorUuid: String): BaseResponse<UserOtherInfoRes> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.getCommentAndSynamic(token, authorUuid)
    }


    /**
     * Sends a NickNameBean object rather than a prepared RequestBody, and the result is a Boolean.
     */
    suspend fun examineUserName(newNickName: NickNameBean): BaseResponse<Boolean> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.examineUserName(token, newNickName)

    }

    /**
     * Sends multipart parts just as uploadFile does, but the result is typed as UploadAvatar
     * instead of a list of strings.
     */
    suspend fun examineUserAvatar(parts: MutableList<MultipartBody.Part>): BaseResponse<UploadAvatar> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.examineUserAvatar(token, parts)

    }

    suspend fun approveUserAvatar(userId: String): BaseResponse<Any> {
        return ServiceFactory.apiService.approveUserAvatar(userId)
    }

    /**
     * Both this call and userSignIn send only the token and take no other input.
     */
    suspend fun getUserSign(): BaseResponse<UserSignRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.getUserSign(token)
    }

    suspend fun userSignIn(): BaseResponse<String> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.userSignIn(token)
    }

    /**
     * This calls service.getUserSignHistory, while getHistory below calls service.getSignHistory.
     * The names cross over, so check which endpoint each caller expects before renaming either
     * one.
     */
    suspend fun getSignHistory(body: RequestBody): BaseResponse<MutableList<UserSignDetailRsp>> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.getUserSignHistory(token, body)
    }

    /**
     * pageNumber and pageSize are passed on unchanged with no range check, so values such as 0 or
     * negative numbers reach the service as they are.
     */
    suspend fun getHistory(
        pageNumber: Int,
        pageSize: Int
    ): BaseResponse<UserIntegralDetailRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.getSignHistory(token, pageNumber, pageSize)
    }

    /**
     * All four update methods share one shape: the token plus a body built by the caller,
     * returning the refreshed UserInfoRsp.
     */
    suspend fun updateAddress(body: RequestBody): BaseResponse<UserInfoRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.updateAddress(token, body)
    }

    suspend fun updateBirthday(body: RequestBody): BaseResponse<UserInfoRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.updateBirthday(token, body)
    }

    suspend fun updateGender(body: RequestBody): BaseResponse<UserInfoRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.updateGender(token, body)
    }

    suspend fun updateLocal(body: RequestBody): BaseResponse<UserInfoRsp> {
        val service = ServiceFactory.apiService
        val token = SPUtils.getInstance().getString("token")
        return service.updateLocal(token, body)
    }


}
