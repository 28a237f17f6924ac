package com.jallaza.glinx.home.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.home.data.NoticeRepository
import com.jallaza.glinx.home.data.response.FollowRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * 消息列表：在圈子消息里关注对方
 */
class NoticeViewModel : BaseViewModel<NoticeRepository>() {

    val follow: CommonLiveData<FollowRsp> = CommonLiveData()

    /**
     * 关注 userId 对应的用户。A failed reply goes to the failure message only, so observers of
     * the value see successful follows alone.
     */
    fun follow(userId: Long?) {
        val json = JSONObject()
        json.put("userId", userId)
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString())
        superLaunch(follow) {
            request { repository.follow(body) }
            onFailureData { }
        }
    }
}
