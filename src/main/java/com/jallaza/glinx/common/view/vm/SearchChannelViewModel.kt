/*
 * Fetches a page of channels: getChannelList turns its paging values and name filter into a JSON
 * request body, hands it to the repository through superLaunch, and reports the outcome through
 * channelList, which observers read for the response, a failure message or an exception.
 */
package com.jallaza.glinx.common.view.vm

import com.blankj.utilcode.util.GsonUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.common.view.data.SearchChannelRepository
import com.jallaza.glinx.common.view.data.request.SelectChannelReq
import com.jallaza.glinx.common.view.data.response.SearchChannelRsp
import okhttp3.MediaType
import okhttp3.RequestBody

class SearchChannelViewModel : BaseViewModel<SearchChannelRepository>() {

    var channelList = CommonLiveData<SearchChannelRsp>()

    /**
     * desc   : 获取频道列表
     */
    fun getChannelList(pageSize:Int,pageIndex:Int,name:String="") {
        val req = SelectChannelReq(pageSize, pageIndex, name)
        var stringData = GsonUtils.toJson(req)
        // The body is the Gson JSON of the request, sent with a UTF-8 JSON content type; name is
        // an empty string when the caller gives no filter.
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            stringData.toString()
        )
        superLaunch(channelList) {
            request { repository.getChannelList(requestBody) }
            onSuccess {shop->
                channelList.value=shop
            }
            onFailure {
                channelList.setFailureMessage(it)
            }
            onException {
                channelList.setException(Throwable())

            }

        }
    }

}
