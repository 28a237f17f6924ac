/*
 * Looks up a street address for a coordinate string through a reverse-geocoding web service, using
 * OkHttp. The call is asynchronous, so the method returns a fixed placeholder at once. Later the
 * first formatted address in the reply is posted on the main thread to LiveEventBus under
 * EventBusKey.FETCH_ADDRESS. Failures and unusable replies are only logged or dropped, and then no
 * event is posted.
 */
package com.jallaza.glinx.utils

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.cx.mvvm.config.Setting
import com.jeremyliao.liveeventbus.LiveEventBus
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * <pre>
 * 根据经纬度获取地址
 */
class FetchAddress{
    companion object{
        //根据经纬度获取当前地址信息
        fun addressOkhttpGet(address: String,activity: FragmentActivity): String {
            var respData: String? = null
            // address becomes the location query value, and batch=true makes the reply carry a
            // regeocodes array.
            var url = "https://restapi.amap.com/v3/geocode/regeo?" +
                    "key=YOUR_AMAP_KEY" +
                    "&poitype=&radius=&extensions=base&batch=true&location=" +
                    "${address}"
            // With Setting.server set, the call goes to that server, path and query unchanged.
            Setting.server?.let { url = url.replace("https://restapi.amap.com", it.trimEnd('/')) }
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            val call = OkHttpClient().newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A network failure is only logged; no event follows.
                    Log.i("http",call.toString())
                    Log.i("http",e.toString())
                }

                override fun onResponse(call: Call, response: Response) {
                    respData = response.body()?.bytes()?.let {
                        String(it)
                    }
                    Log.d("FetchAddress", "json:" + respData)
                    //解析json字符串
                    val jsonObject = try {
                        // An empty body returns early, as does text that is not a JSON object.
                        JSONObject(respData ?: return)
                    } catch (e: JSONException) {
                        Log.i("http", e.toString())
                        return
                    }
                    val reGeoCodes = jsonObject.opt("regeocodes")
                    if (reGeoCodes !is JSONArray) {
                        return
                    }

                    if (reGeoCodes.length() > 0){
                        Log.d("FetchAddress","reGeoCodes.length():" + reGeoCodes.length())
                        // Only the first entry is used. getString turns a non-string value into
                        // text, so an empty array arrives as "[]" and is dropped below.
                        val address: String = reGeoCodes.getJSONObject(0).getString("formatted_address")
                        if (address == "[]") {
                            return
                        }
                        //回到主线程更新地址
                        activity.runOnUiThread {
                            LiveEventBus.get<String>(EventBusKey.FETCH_ADDRESS).post(address)
                        }
                    }
                }
            })
            // Returned before the reply arrives, so callers show this text until the event
            // delivers the address.
            return "暂无车辆定位"
        }
    }
}
