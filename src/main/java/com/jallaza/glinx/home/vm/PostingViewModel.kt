/*
 * Turns posting requests into JSON bodies and hands them to the repository, publishing each result
 * through a live data that views observe. Each public method starts one request through
 * superLaunch, with no ordering required between them. draftHistoryLiveData is shared by two
 * methods.
 */
package com.jallaza.glinx.home.vm

import com.blankj.utilcode.util.GsonUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.home.data.PostingRepository
import com.jallaza.glinx.home.data.PostingRequestBody
import okhttp3.MediaType
import okhttp3.RequestBody

class PostingViewModel : BaseViewModel<PostingRepository>() {

    val postsLiveData = CommonLiveData<String>()
    val draftLiveData = CommonLiveData<String>()
    /**
     * Both draftHistory and postsDetail publish here, so observers receive results from either
     * call.
     */
    val draftHistoryLiveData = CommonLiveData<PostingRequestBody>()

    /**
     * The whole PostingRequestBody becomes the JSON request body sent with a UTF-8 JSON media
     * type.
     */
    fun posts(postingRequestBody:PostingRequestBody) {
        // 1 使用系统GsonUtils转换成json串
        var paramBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                GsonUtils.toJson(postingRequestBody))
        // 2 封装数据类型
        superLaunch(postsLiveData) {
            request { repository.posts(paramBody) }
        }
    }

    /**
     * Serializes exactly as posts does, but sends through repository.draft and reports to
     * draftLiveData.
     */
    fun draft(postingRequestBody:PostingRequestBody) {
        var paramBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                GsonUtils.toJson(postingRequestBody))
        // 2 封装数据类型
        superLaunch(draftLiveData) {
            request { repository.draft(paramBody) }
        }
    }

    fun draftHistory() {
        superLaunch(draftHistoryLiveData) {
            request { repository.draftHistory() }
        }
    }

    /**
     * The id goes to the repository as given, with no check for empty input.
     */
    fun postsDetail(id:String){
        superLaunch(draftHistoryLiveData) {
            request { repository.postsDetail(id) }
        }
    }
}
