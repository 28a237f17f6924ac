/*
 * Reports an event status to a caller through a two-step callback and builds a request for
 * real-name status from the API service. checkEventStatus makes no request: it calls onStart and
 * then, at once, onResult with the in-progress status.
 */
package com.jallaza.glinx.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.enum_.EventStatus
import com.jallaza.glinx.vehicle.data.response.RealNameStatusRsp
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 活动状态工具类
 */
class EventsUtils {

    interface OnCallBack {
        fun onStart()
        fun onResult(status: Int)
    }


    companion object {
        /**
         * 检查事件是否进行中
         */
        fun checkEventStatus(callBack: OnCallBack?) {
            // A null callback does nothing.
            callBack?.run {
                onStart()
                onResult(EventStatus.EVENT_IN_PROGRESS.status)
            }
        }

        /**
         * 获取实名认证状态
         */
        private suspend fun getEventStatusByNet(): KResponse<RealNameStatusRsp> {
            // Sends the token stored in SPUtils with a JSON body. Being a suspend function, it has
            // to run inside a coroutine.
            return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), GsonUtils.toJson(""))
                    .let { body ->
                        ServiceFactory.apiService.queryRealNameStatus(SPUtils.getInstance().getString("token"), body)
                    }
        }

    }


}
