/*
 * Loads activity lists through the repository and publishes them to LiveData for observers. For
 * the first page with category -1, getActivitys runs two requests one after the other in
 * GlobalScope, the current list and then the history list, and merges their records before posting
 * them to activitys. Any other call to getActivitys goes through superLaunch with success, failure
 * and exception callbacks. getHistoryActivitys fetches the history list on its own into
 * historyActivitys. On the GlobalScope path every error reaches activitys as the default network
 * error message, set from the Main dispatcher.
 */
package com.jallaza.glinx.home.vm

import androidx.lifecycle.MutableLiveData
import com.cx.mvvm.BaseApplication
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.R
import com.jallaza.glinx.home.data.SeekRepository
import com.jallaza.glinx.home.data.response.ActivitysListRsp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * 探索model
 */
class SeekViewModel : BaseViewModel<SeekRepository>() {
    val activityData = MutableLiveData<Boolean>(true)
    /**
     * Receives either the merged first-page list or a plain page, depending on which branch of
     * getActivitys ran.
     */
    val activitys: CommonLiveData<ActivitysListRsp> = CommonLiveData()
    /**
     * Filled only by getHistoryActivitys. The merged first page in getActivitys does not touch it.
     */
    val historyActivitys : CommonLiveData<List<ActivitysListRsp.Record>> = CommonLiveData()

    /**
     * 得到活动列表
     * @param pageIndex Int
     * @param pageSize Int
     */
    fun getActivitys(pageIndex: Int,  category:Int? = -1, status:Int? = 0, pageSize: Int = 10) {
        // 首页全部分类：加载活动列表并追加最近结束的活动
        if (category == -1 && pageIndex == 1) {
            // Handles exceptions that escape the coroutine below. Resources may be unavailable
            // when there is no application context, and then the message falls back to an empty
            // string.
            val exceptionHandler = CoroutineExceptionHandler { _, _ ->
                GlobalScope.launch(Dispatchers.Main) {
                    val res = BaseApplication.applicationContext?.resources
                    val error = res?.getString(R.string.default_net_error) ?: ""
                    activitys.setFailureMessage(error)
                }
            }
            GlobalScope.launch(exceptionHandler) {
                try {
                    // Collects the current records first and the single history record last, so
                    // the history entry always ends the list.
                    val records = mutableListOf<ActivitysListRsp.Record>()
                    val data = JSONObject()
                    // This branch only runs with category -1, so the body is sent without a
                    // category key.
                    if (category != -1) {
                        data.put("category", category)
                    }
                    data.put("displayLength", pageSize)
                    // displayStart receives the page index, not a row offset: pageIndex 1 with
                    // default arguments gives {"displayLength":10,"displayStart":1,"status":0}.
                    data.put("displayStart", pageIndex)
                    data.put("status", status)
                    val body: RequestBody =
                        RequestBody.create(
                            MediaType.parse("application/json;charset=UTF-8"),
                            data.toString()
                        )
                    // The list is awaited before the history request is built, so the two calls
                    // run one after the other and not in parallel.
                    val asyncOne = async {
                        val activityList = repository.getActivityList(body)
                        activityList
                    }
                    asyncOne.await()
                    // getCompleted is valid here because await has already returned.
                    val activityListRsp = asyncOne.getCompleted()
                    // Null entries in the response are dropped, so records holds only non-null
                    // items.
                    activityListRsp.data?.records?.let {
                        for (record in it) {
                            record?.let { records.add(it) }
                        }
                    }

                    val dataHistory = JSONObject()
                    if (category != -1) {
                        dataHistory.put("category", category)
                    }
                    dataHistory.put("displayLength", pageSize)
                    dataHistory.put("displayStart", pageIndex)
                    // Uses the same status value as getHistoryActivitys, overriding the caller's
                    // status.
                    dataHistory.put("status", 5)
                    val bodyHistory: RequestBody =
                        RequestBody.create(
                            MediaType.parse("application/json;charset=UTF-8"),
                            dataHistory.toString()
                        )
                    val asyncTwo = async {
                        val activityList = repository.getActivityHistoryList(bodyHistory)
                        activityList
                    }
                    asyncTwo.await()
                    val activityHistoryList = asyncTwo.getCompleted()
                    // Any code other than "200" leaves the history entry out, and the list is
                    // still posted. For example, 10 list records plus a history response give 11
                    // records, with the last one flagged history.
                    if (activityHistoryList.code == "200") {
                        activityHistoryList.data?.firstOrNull()?.let { history ->
                            history.history = true
                            records.add(history)
                        }
                    }
                    // Records now hold the non-null list entries followed by at most one history
                    // entry. If data is null, the default network error is reported as a failure.
                    activityListRsp.data?.records = records
                    val listData = activityListRsp.data
                    if (listData != null) {
                        // postValue is used because this code runs on a background thread.
                        activitys.postValue(listData)
                    } else {
                        GlobalScope.launch(Dispatchers.Main) {
                            val res = BaseApplication.applicationContext?.resources
                            val error = res?.getString(R.string.default_net_error) ?: ""
                            activitys.setFailureMessage(error)
                        }
                    }
                } catch (e: Exception) {
                    // Catches failures from either request and from building the bodies, and
                    // reports them as the same default network error.
                    e.printStackTrace()
                    GlobalScope.launch(Dispatchers.Main) {
                        val res = BaseApplication.applicationContext?.resources
                        val error = res?.getString(R.string.default_net_error) ?: ""
                        activitys.setFailureMessage(error)
                    }
                }
            }
        } else {
            // Used for later pages or for a specific category. A null category passed to
            // JSONObject.put leaves the key out.
            val data = JSONObject()
            if (category != -1) {
                data.put("category", category)
            }
            data.put("displayLength", pageSize)
            data.put("displayStart", pageIndex)
            data.put("status", status)
            val body: RequestBody =
                RequestBody.create(
                    MediaType.parse("application/json;charset=UTF-8"),
                    data.toString()
                )
            // superLaunch runs the request and passes the result to exactly one of the callbacks,
            // which write into activitys.
            superLaunch(activitys) {
                request { repository.getActivityList(body) }
                onSuccess {
                    activitys.setValue(it)
                }
                onFailure {
                    activitys.setFailureMessage(it)
                }
                onException {
                    activitys.setException(it)
                }
            }
        }
    }

    /**
     * 获取最后一个结束的活动
     * @param pageIndex Int
     * @param pageSize Int
     */
    fun getHistoryActivitys(pageIndex: Int,  category:Int? = 0, status:Int? = 0, pageSize: Int = 10) {
        // Here category 0, not -1, means "no filter", so each method has its own default for
        // omitting the category.
        val data = JSONObject()
        if (category != 0) data.put("category", category)
        data.put("displayLength", pageSize)
        data.put("displayStart", pageIndex)
        // The status argument is not sent; the body always carries status 5.
        data.put("status", 5)
        val body: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data.toString())
        superLaunch(historyActivitys) {
            request { repository.getActivityHistoryList(body) }
            onSuccess {
                historyActivitys.setValue(it)
            }
            onFailure {
                historyActivitys.setFailureMessage(it)
            }
            onException {
                historyActivitys.setException(it)
            }
        }
    }

}
