/*
 * Runs keyword searches over three result kinds (posts, info and users) and keeps a
 * comma-separated search history in shared preferences. Each search method builds a JSON body,
 * calls the repository through superLaunch and posts the result or failure to its own live data.
 * refreshList and loadMore read the stored "searchAdjustment" value to choose which search runs,
 * using keyWord and the matching page counter. Callers set keyWord before calling
 * searchHistoryPut, refreshList or loadMore.
 */
package com.jallaza.glinx.home.vm

import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.mvvm.BaseViewModel
import com.cx.mvvm.mvvm.livedata.CommonLiveData
import com.jallaza.glinx.home.data.SeekRepository
import com.jallaza.glinx.home.data.response.BBSRsp
import com.jallaza.glinx.home.data.response.InfoRsp
import com.jallaza.glinx.home.data.response.UserRsp
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class SearchModel : BaseViewModel<SeekRepository>() {
    var associateData = CommonLiveData<String>()
    val searchResultData = CommonLiveData<InfoRsp>()
    val searchUserResultData = CommonLiveData<UserRsp>()
    val searchBBSResultData = CommonLiveData<BBSRsp>()
    /**
     * Holds the whole history as one comma-joined string, matching what is stored under
     * "SEARCH_HISTORY".
     */
    val searchHistoryData = CommonLiveData<String>()

    var keyWord = ""

    /**
     * The page counters record the last page that loaded successfully for each search kind, and
     * loadMore builds on them.
     */
    var requestPage = 1

    var requestPageBBS = 1


    var requestPageUser = 1

    /**
     * Set to true by refreshList and to false by loadMore, so it records which of the two started
     * the latest request.
     */
    var isRefresh = true

    // Stores the keyword at the end of the comma-separated search history
    fun searchHistoryPut() {
        var history = SPStaticUtils.getString("SEARCH_HISTORY", "")
        // The empty check is needed because splitting an empty string yields one empty element,
        // which would enter the history as a blank entry.
        val historyList = if (history.isEmpty()) mutableListOf<String>()
        else history.split(",").toMutableList()

        if (!keyWord.isNullOrBlank() && historyList.indexOf(keyWord) == -1) {
            historyList.add(keyWord)
            SPStaticUtils.put("SEARCH_HISTORY", historyList.joinToString(","))
            searchHistoryData.value = historyList.joinToString(",")
        }

        // This moves the keyword to the end without duplicates. For example, with history "a,b"
        // and keyword "a", the first block is skipped and this one stores "b,a". For a new keyword
        // "c", the first block stores "a,b,c" and this block removes and re-appends it, giving the
        // same result.
        if (!keyWord.isNullOrBlank()) {
            var inWhere = historyList.indexOf(keyWord)
            if (inWhere != -1) historyList.removeAt(inWhere)
            historyList.add(keyWord)
            SPStaticUtils.put("SEARCH_HISTORY", historyList.joinToString(","))
            searchHistoryData.value = historyList.joinToString(",")
        }

    }

    fun searchHistoryClear() {
        SPStaticUtils.put("SEARCH_HISTORY", "")
        searchHistoryData.value = ""
    }

    /**
     * Sends title, displayStart and displayLength as JSON; the other two searches follow the same
     * pattern with different keys.
     */
    fun search(title: String, page: Int, pageSize: Int) {
        showLoading()
        val jsonObject = JSONObject()
        jsonObject.put("title", title)
        jsonObject.put("displayStart", page)
        jsonObject.put("displayLength", pageSize)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()
        )
        superLaunch(this@SearchModel.searchResultData) {
            // hideLoading is called as soon as the launch block starts, before any request outcome
            // arrives.
            hideLoading()
            request {
                repository.infoList(requestBody)
            }
            onSuccess {
                searchResultData.value = it
                // requestPage advances only on success, so a failed loadMore asks for the same
                // page next time.
                requestPage = page
            }
            onFailure {
                searchResultData.setFailureMessage(it)
            }
            onException {
                searchResultData.setException(Throwable())
            }
        }

    }

    fun searchUser(title: String, page: Int, pageSize: Int) {
        showLoading()
        val jsonObject = JSONObject()
        jsonObject.put("nickNameSearch", title)
        jsonObject.put("displayStart", page)
        jsonObject.put("displayLength", pageSize)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()
        )
        superLaunch(this@SearchModel.searchUserResultData) {
            hideLoading()
            request {
                repository.userList(requestBody)
            }
            onSuccess {
                searchUserResultData.value = it
                requestPageUser = page
            }
            onFailure {
                searchUserResultData.setFailureMessage(it)
            }
            onException {
                searchUserResultData.setException(Throwable())

            }
        }

    }

    fun searchBBS(title: String, page: Int, pageSize: Int) {
        showLoading()
        val jsonObject = JSONObject()
        jsonObject.put("content", title)
        jsonObject.put("status", "6")
        jsonObject.put("displayStart", page)
        jsonObject.put("displayLength", pageSize)
        val requestBody = RequestBody.create(
            MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()
        )
        superLaunch(this@SearchModel.searchBBSResultData) {
            hideLoading()
            request {
                repository.bbsList(requestBody)
            }
            onSuccess {
                searchBBSResultData.value = it
                requestPageBBS = page
            }
            onFailure {
                searchBBSResultData.setFailureMessage(it)
            }
            onException {
                searchBBSResultData.setException(Throwable())

            }
        }

    }

    fun refreshList(title: String) {
        isRefresh = true
        // The setting is stored as a string and parsed. 0 searches posts with 25 per page, 1
        // searches info and 2 searches users, both with 10 per page. Any other number starts no
        // request.
        val type = SPUtils.getInstance().getString("searchAdjustment", "0")

        when (type.toInt()) {
            0 -> {
                // Refreshing always restarts at page 1 and uses keyWord, not the title argument.
                searchBBS(keyWord, 1, 25)

            }
            1 -> {
                search(keyWord, 1, 10)

            }
            2 -> {
                searchUser(keyWord, 1, 10)

            }
        }
    }

    fun loadMore(title: String) {
        isRefresh = false
        val type = SPUtils.getInstance().getString("searchAdjustment", "0")

        when (type.toInt()) {
            0 -> {
                // Requests the page after the last one that succeeded. For example, if
                // requestPageBBS is 3, this asks for page 4.
                searchBBS(keyWord, requestPageBBS + 1, 25)

            }
            1 -> {
                search(keyWord, requestPage + 1, 10)

            }
            2 -> {
                searchUser(keyWord, requestPageUser + 1, 10)

            }
        }
    }
}
