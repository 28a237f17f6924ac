/*
 * Builds JSON request bodies for fetching a page of topics and for creating a topic, then sends
 * each through the repository with superLaunch. Each outcome goes into one of two live-data
 * holders that observers read. Each method's callbacks fill only its own holder's value, failure
 * message or exception, so the two requests never overwrite each other's results.
 */
package com.jallaza.glinx.common.view.vm

import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.common.view.data.SelectTopicRepository
import com.jallaza.glinx.common.view.data.response.SelectTopicRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class SelectTopicViewModel: BaseViewModel<SelectTopicRepository>(){
    /**
     * Holds the topic page from getTopicList; on a failed request its failure message or exception
     * is set instead.
     */
    var topicData = CommonLiveData<SelectTopicRsp>()
    var createTopicData = CommonLiveData<Any>()
    fun getTopicList(pageSize:Int,pageNumber:Int,name:String=""){
        val jsonObject=JSONObject()
        jsonObject.put("displayLength",pageSize)
        jsonObject.put("displayStart",pageNumber)
        // An empty name means no filter: the "name" key is left out of the body entirely.
        if(name!=""){
            jsonObject.put("name",name)
        }

        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            jsonObject.toString()
        )

        superLaunch(topicData){
            onSuccess {
                    //成功
                    topicData.value = it
            }
            onFailure {
                    //请求错误
                topicData.failureMessage = it
            }
            onException {
                topicData.exception = Throwable()
            }

            request {
                repository.getTopicList(requestBody)
            }


        }




    }

    fun createTopic(name: String){
        val jsonObject=JSONObject()
        jsonObject.put("name",name)
        // The creator ID is read from saved preferences under "userUUID" and put into the body
        // as-is.
        jsonObject.put("createUser",SPUtils.getInstance().getString("userUUID"))

        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"),
            jsonObject.toString()
        )
        // The result type is Any, so observers get the response without a typed model.
        superLaunch(createTopicData){
            onSuccess {
                //成功
                createTopicData.value = it
            }
            onFailure {
                //请求错误
                createTopicData.failureMessage = it
            }
            onException {
                createTopicData.exception = Throwable()
            }

            request {
                repository.createTopic(requestBody)
            }


        }
    }
}
