/*
 * Fetches the information list page by page and a classification list through the repository,
 * publishing each result, failure message or exception into the matching live data. Both requests
 * post a JSON body built with org.json. refreshList and loadMore wrap requestInfoData and track
 * which page was last loaded successfully.
 */
package com.jallaza.glinx.home.vm

import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.home.data.SeekRepository
import com.jallaza.glinx.home.data.response.ClassifyListRsp
import com.jallaza.glinx.home.data.response.InfoRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class InfoViewModel : BaseViewModel<SeekRepository>() {
    var infoData: CommonLiveData<InfoRsp> = CommonLiveData()
    var classifyInfoData: CommonLiveData<List<ClassifyListRsp>> = CommonLiveData()

    /**
     * Page of the last successful info request; it only changes in onSuccess, so a failed request
     * leaves it unchanged.
     */
    var requestPage = 1
    /**
     * True when the latest info request came from refreshList (first page), false when it came
     * from loadMore.
     */
    var isRefresh = true

    /**
     * 请求资讯列表
     */
    fun requestInfoData(title: String, page: Int, pageSize: Int) {
        val obj = JSONObject()
        obj.put("title", title)
        // The page number itself is sent as displayStart, not an item offset.
        obj.put("displayStart", page)
        obj.put("displayLength", pageSize)
        val paramBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString())
        superLaunch(infoData) {
            request { repository.infoList(paramBody) }
            onSuccess {
                requestPage = page
                infoData.value = it
            }
            onFailure { infoData.setFailureMessage(it) }
            onException { infoData.setException(it) }
        }
    }

    /**
     * 测试图片数据
     */
    private val picList: List<String> = listOf(
        "https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png",
        "https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png",
        "https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png",
    )

    /**
     * 请求分类列表
     */
    fun getClassifyList() {
        val obj = JSONObject()
        val paramBody =
            RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), obj.toString())
        superLaunch(classifyInfoData) {
            request { repository.getClassifyList(paramBody) }
            onSuccess {
                classifyInfoData.value = it
            }
            onFailure { classifyInfoData.setFailureMessage(it) }
            onException { classifyInfoData.setException(it) }
        }
    }

    fun refreshList(title: String) {
        isRefresh = true
        requestInfoData(title, 1, 10)
    }

    fun loadMore(title: String) {
        isRefresh = false
        // For example, if requestPage is 3, this asks for page 4; if that fails, the next loadMore
        // asks for page 4 again.
        val page = requestPage + 1
        requestInfoData(title, page, 10)
    }
}
