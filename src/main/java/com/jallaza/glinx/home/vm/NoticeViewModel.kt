/*
 * Sends the notice-center requests through NoticeRepository and publishes each outcome into its
 * own CommonLiveData: latest notices per category, one page of a category, and follow-back. The
 * two POST requests serialize a request object with Gson into a JSON body. Both read the current
 * user's UUID from SPUtils under the key userUUID.
 */
package com.jallaza.glinx.home.vm

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.home.data.FollowRep
import com.jallaza.glinx.home.data.LastestNoticeRsp
import com.jallaza.glinx.home.data.NoticeRepository
import com.jallaza.glinx.home.data.response.FollowRsp
import com.jallaza.glinx.home.data.response.NoticeListRsp
import com.jallaza.glinx.home.data.response.NoticeListReq
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 消息中心：各分类的最新一条、某分类的消息分页、回关粉丝。
 * 只给出请求，结果、失败信息和异常按 superLaunch 的默认方式写入各自的 LiveData。
 */
class NoticeViewModel : BaseViewModel<NoticeRepository>() {

    var lastestNotice: CommonLiveData<List<LastestNoticeRsp>> = CommonLiveData()
    var noticeList: CommonLiveData<NoticeListRsp> = CommonLiveData()
    var follow: CommonLiveData<FollowRsp> = CommonLiveData()

    fun getLastestNotice() {
        superLaunch(lastestNotice) {
            request {
                repository.getLastestNotice()
            }
        }
    }

    /**
     * displayStart 是从 0 开始的条数偏移，displayLength 是本页条数。
     */
    fun getNoticeList(category: Int, displayStart: Int, displayLength: Int) {
        // Values are passed positionally as category, page length, offset and user UUID, so the
        // second page of 20 sends length 20 and offset 20.
        val req = NoticeListReq(category, displayLength, displayStart, SPUtils.getInstance().getString("userUUID"))
        val body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), GsonUtils.toJson(req))
        superLaunch(noticeList) {
            request {
                repository.getNoticeList(body)
            }
        }
    }

    /**
     * 关注消息里的粉丝 userId 作为 fansId，当前用户作为 userId。
     */
    fun follow(userId: Long?) {
        val body = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            GsonUtils.toJson(FollowRep(userId, SPUtils.getInstance().getString("userUUID")))
        )
        superLaunch(follow) {
            request {
                repository.follow(body)
            }
        }
    }
}
