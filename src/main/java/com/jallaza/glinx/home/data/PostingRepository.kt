/*
 * Wraps the suspending calls on ServiceFactory.apiService for posting, saving drafts, fetching
 * draft history and post details. Each call reads the stored "token" string from SPUtils at call
 * time and passes it as the first argument, so callers must invoke these from a coroutine.
 */
package com.jallaza.glinx.home.data

import com.blankj.utilcode.util.SPUtils
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.common.data.BaseResponse

import okhttp3.RequestBody

class PostingRepository {
    suspend fun posts (param: RequestBody) : BaseResponse<String> {
        return ServiceFactory.apiService.posts(SPUtils.getInstance().getString("token"), param)
    }

    suspend fun draft (param: RequestBody) : BaseResponse<String> {
        return ServiceFactory.apiService.draft(SPUtils.getInstance().getString("token"), param)
    }

    /**
     * Also reads the stored "userUUID" on every call and passes it as the second argument.
     */
    suspend fun draftHistory () : BaseResponse<PostingRequestBody> {
        return ServiceFactory.apiService.draftHistory(
            SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("userUUID")
        )
    }

    suspend fun postsDetail (id : String) : BaseResponse<PostingRequestBody> {
        return ServiceFactory.apiService.postsDetail(SPUtils.getInstance().getString("token"), id)
    }
}
