/*
 * Connects a WebView's page script to native screens, sharing, analytics, payment and file
 * storage. Call webSet once per WebView. When the owner is a CarFriendFragment, webSet first
 * registers an activity-result launcher. It then exposes a JsObject that holds that launcher under
 * a fixed interface name. Pages opened through articleOpenDetail run inside a WebActivity, where
 * setupDriverCycleListRefreshDatas stores a result whose "params" extra the fragment's callback
 * later pushes back into refreshLikeData. JsObject keeps the latest non-zero map location and
 * answers page calls by starting activities, posting LiveEventBus events or returning strings.
 */
package com.jallaza.glinx.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.util.UserInfoUtils
import com.cx.mvvm.widget.BaseTitle
import com.lanrotor.gpaysdk.common.GPayReq
import com.lanrotor.gpaysdk.utils.GPaySdkUtil
import com.jallaza.glinx.R
import com.jallaza.glinx.account.ui.LoginActivity
import com.jallaza.glinx.account.ui.WebActivity
import com.jallaza.glinx.common.api.API
import com.jallaza.glinx.common.data.AppShareRsp
import com.jallaza.glinx.home.data.PostingFromQingshang
import com.jallaza.glinx.home.ui.PostingActivity
import com.jallaza.glinx.home.ui.fragment.seek.CarFriendFragment
import com.jallaza.glinx.home.vm.SurpriseViewModel
import com.jallaza.glinx.user.ui.PersonalInfoActivity
import com.jallaza.glinx.vehicle.data.PayJsRsp
import com.jallaza.glinx.vehicle.ui.VehicleBindActivity
import com.jallaza.glinx.widget.ShareFriendDialog
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zhan.ktwing.utils.IntentUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * WebView 与js的交互等功能
 */
class WebUtils(private val context: Context,
               private val mWebView: WebView, private val surpriseViewModel: SurpriseViewModel?,
               private val owner: Any? = null, private val baseTitle: BaseTitle? = null) {

    /**
     * Stays null unless webSet ran with a CarFriendFragment owner; in that case articleOpenDetail
     * launches nothing.
     */
    private var registerForActivityResult: ActivityResultLauncher<Intent>? = null

    /**
     * Call this while the fragment is still being created, because AndroidX refuses
     * registerForActivityResult once a fragment has reached STARTED.
     */
    fun webSet() {
        if (owner is CarFriendFragment){
            registerForActivityResult = owner.registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result->
                //车友问答列表内H5数据刷新回调
                mWebView.postDelayed({
                    // result.data is null when the child screen set no result, so params falls
                    // back to "" and the page still gets refreshLikeData('').
                    val data = result.data
                    val params = data?.getStringExtra("params")?:""
                    val resultCode = result.resultCode
                    // 转义后放入js单引号字符串
                    val escapedParams = params.replace("\\", "\\\\").replace("'", "\\'")
                    // For example, params it's becomes it\'s, so the quote cannot end the
                    // JavaScript string literal early.
                    mWebView.loadUrl("javascript:refreshLikeData('$escapedParams')")
                } , 1000)
            }
        }

        //添加 js 交互
        mWebView.addJavascriptInterface(JsObject(context, surpriseViewModel, registerForActivityResult, baseTitle,mWebView), "geelycvApp")

    }


    class JsObject(
        var context: Context?,
        val surpriseViewModel: SurpriseViewModel?,
        val registerForActivityResult: ActivityResultLauncher<Intent>?,
        val baseTitle: BaseTitle? = null,
        val mWebView: WebView
    ) {
        /**
         * Both coordinates stay 0.0 until a fix arrives; 0.0 is read as "no fix yet" everywhere in
         * this class.
         */
        private var longitude = 0.0
        private var latitude = 0.0

        init {
            // With a LifecycleOwner the observer ends with that lifecycle; without one,
            // observeForever keeps receiving updates with no lifecycle bound.
            val lifecycleOwner = context as? LifecycleOwner
            if (lifecycleOwner != null) {
                MapUtils.getMapLocation().observe(lifecycleOwner) { aMapLocation ->
                    if (aMapLocation.longitude != 0.0 && aMapLocation.latitude != 0.0) {
                        longitude = aMapLocation.longitude
                        latitude = aMapLocation.latitude
                    }
                }
            } else MapUtils.getMapLocation().observeForever { aMapLocation ->
                    if (aMapLocation.longitude != 0.0 && aMapLocation.latitude != 0.0) {
                        longitude = aMapLocation.longitude
                        latitude = aMapLocation.latitude
                    }
                }
        }

        @JavascriptInterface
        fun getDeviceLocation(): String {
            // Returns, for example, {'longitude':'120.1','latitude':'30.2'}, which uses single
            // quotes, or "" when no fix has arrived.
            return if (longitude != 0.0 && latitude != 0.0) "{'longitude':'$longitude','latitude':'$latitude'}" else ""
        }

        @JavascriptInterface
        fun appLogin() {
            context?.startActivity(Intent(context, LoginActivity::class.java))
        }

        @JavascriptInterface
        fun appShare(json: String) {
            // The catch covers parsing, Base64 decoding and the context!! check made before the
            // dialog shows. Exceptions thrown later inside the click listeners are outside this
            // try.
            try {
                val fromJson = GsonUtils.fromJson(json, AppShareRsp::class.java)
                var thumbBitmap: Bitmap? = null
                // Base64 转 bitmap
                if (fromJson.params != null && fromJson.params?.thumb != null) {
                    // Only the JPEG data-URL prefix is removed; any other prefix reaches
                    // Base64.decode unchanged. decodeByteArray returns null for bytes it cannot
                    // decode, which leaves thumbBitmap null.
                    val base64 = fromJson.params?.thumb?.replace("data:image/jpeg;base64,", "")
                    val appIcon = Base64.decode(base64, Base64.DEFAULT)
                    thumbBitmap = BitmapFactory.decodeByteArray(appIcon, 0, appIcon.size)
                }
                // Empty, so the vararg adds no extra targets; the platform is chosen by the final
                // share call in each listener.
                val shareMedias = arrayOf<SHARE_MEDIA>()
                // The right button shares the same content to SHARE_MEDIA.WEIXIN_CIRCLE and the
                // left to SHARE_MEDIA.WEIXIN. A null shareUrl throws NullPointerException inside
                // the listener.
                ShareFriendDialog.Builder(context!!)
                    .setOnRightClickListener { dialog, result ->
                        ShareUtils(context as AppCompatActivity)
                            .share(
                                fromJson.params?.shareUrl!!,
                                thumbBitmap,
                                R.mipmap.ic_launcher,
                                fromJson.params?.text,
                                fromJson.params?.title,
                                fromJson.params?.description,
                                *shareMedias
                            )
                            .onSuccess {
                            }
                            .share(SHARE_MEDIA.WEIXIN_CIRCLE)
                        dialog.dismiss()
                    }
                    .setOnLeftClickListener { dialog, result ->
                        ShareUtils(context as AppCompatActivity)
                            .share(
                                fromJson.params?.shareUrl!!,
                                thumbBitmap,
                                R.mipmap.ic_launcher,
                                fromJson.params?.text,
                                fromJson.params?.title,
                                fromJson.params?.description,
                                *shareMedias
                            )
                            .onSuccess {

                            }
                            .share(SHARE_MEDIA.WEIXIN)
                        dialog.dismiss()
                    }
                    .setOnCancelClickListener { dialog, result ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            } catch (ex: Exception) {
                MyToasts.show("分享失败")
            }
        }

        @JavascriptInterface
        fun refreshToken(token: String) {
            // The token argument is not used; the view model fetches a community token on its own.
            surpriseViewModel?.getTokenForCommunity()
        }

        @JavascriptInterface
        fun editDriverCycleArticle(id: String?) {
            // A null or "" id opens a new post; any other id opens that post for editing.
            if (id.isNullOrEmpty()) {
                PostingActivity.add(context as AppCompatActivity)
            } else {
                PostingActivity.edit(context as AppCompatActivity, id)
            }
        }

        @JavascriptInterface
        fun joinTopic(id: String?,topicName: String?){
            // Both arguments are required; if either is null, nothing happens.
            if (id != null && topicName != null)
                PostingActivity.joinTopic(context as AppCompatActivity, id, topicName)
        }

        @JavascriptInterface
        fun updateUserInfo(name: String?, avatarUrl: String?) {
            context?.let {
                // name and avatarUrl are passed as given, possibly null, next to the uuid read
                // from preferences key "userUUID".
                val intent = Intent(it, PersonalInfoActivity::class.java)
                IntentUtils.fillIntentArguments(
                    intent,
                    arrayOf(
                        "name" to name,
                        "avatarUrl" to avatarUrl,
                        "uuid" to SPUtils.getInstance().getString("userUUID")
                    )
                )
                it.startActivity(intent)
            }
        }

        @JavascriptInterface
        fun setOrientation(orientation:Boolean){
            // true locks the screen to landscape and false to portrait; the sensor variants still
            // allow either direction within that orientation.
            if (orientation){
                (context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }else{
                (context as AppCompatActivity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
        @JavascriptInterface
        fun communityListScroll(scroll:Boolean){
            // true posts "hide" and false posts "show", both on the "search_hide_status" channel.
            if (scroll){
                LiveEventBus
                    .get<String>("search_hide_status")
                    .post("hide")
            } else {
                LiveEventBus
                    .get<String>("search_hide_status")
                    .post("show")
            }
        }

        @JavascriptInterface
        fun editDriverCycleArticle() {
            PostingActivity.add(context as AppCompatActivity)
        }

        @JavascriptInterface
        fun tokenInvalid() {
            // The user info is cleared before "logout_success" is posted, so listeners that react
            // to the event already see the cleared state.
            UserInfoUtils.clearUserInfo()
            LiveEventBus
                .get<String>("logout_success")
                .post("logout_success")
        }

        @JavascriptInterface
        fun articleOpenDetail(url: String) {
            // The result comes back to the CarFriendFragment callback registered in webSet.
            val intent = Intent(context as AppCompatActivity, WebActivity::class.java)
            intent.putExtra("extra_url", url)
            // The title falls back to "" when context is null.
            intent.putExtra("extra_activity_title", context?.resources?.getString(R.string.circle_title) ?: "")
            registerForActivityResult?.launch(intent)
        }

        @JavascriptInterface
        fun appBack() {
            (context as AppCompatActivity).finish()
        }

        @JavascriptInterface
        fun bindcar() {
            context?.startActivity(Intent(context, VehicleBindActivity::class.java))
        }

        @JavascriptInterface
        fun setupDriverCycleListRefreshDatas(params: String) {
            //热点H5点赞数据刷新回调数据
            if (context is WebActivity) {
                // Result code 10002 and the "params" extra are what the callback in webSet reads
                // when this WebActivity closes. Outside a WebActivity the call does nothing.
                val intent = Intent()
                intent.putExtra("params", params)
                (context as WebActivity).setJsResult(10002, intent)
            }
        }

        @JavascriptInterface
        fun onPageStart(viewName:String){
            // Pair each call with onPageEnd using the same viewName.
            MobclickAgent.onPageStart(viewName)
        }

        @JavascriptInterface
        fun onPageEnd(viewName:String){
            MobclickAgent.onPageEnd(viewName)
        }

        @JavascriptInterface
        fun onEventObject(event:String){
            // Expects JSON such as {"eventId":"share","map":{"k":1}}. Malformed JSON throws from
            // this constructor.
            val eventObject:cn.hutool.json.JSONObject = cn.hutool.json.JSONObject(event)
            var eventId = ""
            // A missing eventId, or one that is not a string, leaves eventId as "", and then no
            // event is sent.
            if (eventObject.containsKey("eventId") && eventObject.get("eventId") is String){
                eventId = eventObject.get("eventId") as String
            }

            val map = mutableMapOf<String, Any>()
            if (eventObject.containsKey("map")){
                val mapObject = cn.hutool.json.JSONObject(eventObject.get("map"))
                for (item in mapObject.keys){
                    // Values are copied unchanged, so {"k":1} yields map["k"] = 1.
                    map[item] = mapObject.get(item) as Any
                }
            }
            if (eventId.isNotEmpty()){
                MobclickAgent.onEventObject(context,eventId,map)
            }
        }

        @JavascriptInterface
        fun showNativeTitle(){
            // Visibility changes are posted to the view's main-thread queue because bridge calls
            // arrive on a background thread.
            baseTitle?.post {
                baseTitle?.visibility = View.VISIBLE
            }
        }

        @JavascriptInterface
        fun hideNativeTitle(){
            baseTitle?.post {
                baseTitle?.visibility = View.GONE
            }
        }

        @JavascriptInterface
        fun sdkPay(jsonStr:String){
            // The page's tradeNo becomes the payment id.
            val payResponse = Gson().fromJson(jsonStr, PayJsRsp::class.java)
            val builder = GPayReq.Builder()
                .setPayId(payResponse.tradeNo)
            // 当前环境
            val env = "pro"
            // An env of "pro" or "prod" selects env_prod, and any other value selects env_uat;
            // with env = "pro" the request uses env_prod.
            if (env != "pro" && env != "prod"){
                builder.setEnv("env_uat")
            }else{
                builder.setEnv("env_prod")
            }

            // When startPay returns false, a long toast is shown; when it returns true, the SDK
            // has taken over.
            if (!GPaySdkUtil.startPay(context as Activity, builder.build())){
                Toast.makeText(context,"支付失败",Toast.LENGTH_LONG).show()
            }
        }

        @JavascriptInterface
        fun getAppDeviceInfo(): String {
            // The same fixed string is returned on every call.
            return "{version:'1.0.0'}"
        }

        /**
         * 青桑活动，获取用户信息
         */
        @JavascriptInterface
        fun getUserInfo(): String{
            // Built by string concatenation; nickName "abc" with no stored mobile gives
            // {"nickName":"abc","mobileNo":""}.
            val userInfo : String = "{\"nickName\":\""+(SPUtils.getInstance().getString("nickName")?:"")+"\",\"mobileNo\":\""+(SPUtils.getInstance().getString("mobile")?:"")+"\"}"
            Log.d("WebJs","qingshanghuodong getUserInfo userInfo:"+userInfo)
            return userInfo
        }

        /**
         * 跳转绑定车辆界面
         */
        @JavascriptInterface
        fun gotoBindVehicle() {
            Log.d("WebJs","qingshanghuodong gotoBindVehicle")
            val mIntent = Intent(context, VehicleBindActivity::class.java)
            (context as AppCompatActivity).startActivity(mIntent)
        }

        /**
         * 跳转车主动态界面
         */
        @JavascriptInterface
        fun gotoDynamic(){
            Log.d("WebJs","qingshanghuodong gotoDynamic")
            // A uuid u1 gives AUTO_CENTER_DYNAMIC?uuid=u1&type=1.
            val url = API.AUTO_CENTER_DYNAMIC + "?uuid="+SPUtils.getInstance().getString("userUUID")+"&type=1"
            WebActivity.openInstruction(context as AppCompatActivity,url,(context as AppCompatActivity).getString(R.string.dynamic))
        }

        /**
         * 跳转编辑发帖界面
         */
        @JavascriptInterface
        @Throws(IOException::class)
        fun gotoPosting(str: String){
            Log.d("WebJs","qingshanghuodong gotoPosting")
            // An empty payload returns before any parsing, file writing or navigation.
            if (TextUtils.isEmpty(str))
                return
            //解析json数据
            val postingBean = Gson().fromJson(str, PostingFromQingshang::class.java)
            //存储青桑发过来的base64图片
            //1,创建文件目录
            createDir(context)
            //2,存储base64图片到SDCard中
            val storagePath = context?.externalCacheDir?.absolutePath + File.separator + "geely" + File.separator + "qingshang_" + System.currentTimeMillis() +".png"
            var img = postingBean.imgBase64
            // A data URL such as data:image/png;base64,AAAA is split on its commas, and element 1
            // is the payload. Strings without that marker are decoded whole.
            if (img.contains("data:image/png;base64"))
                img = img.split(",")[1]
            val bytes = Base64.decode(img,Base64.DEFAULT)
            // The file is written before PostingActivity starts, so the screen receives the path
            // of an existing file. An IOException propagates out of this bridge call.
            saveFile(storagePath,bytes)

            //跳转编辑发帖界面
            PostingActivity.addFromQingShang(context as AppCompatActivity,
                storagePath, postingBean.topic,
                postingBean.topicId, postingBean.content,
                postingBean.onlineMileage, postingBean.vin,postingBean.activityId)
        }

        //根据字节数据存储文件
        private fun saveFile(fileName: String,imgData: ByteArray){
            // Copies the bytes in 1024-byte chunks until read returns -1.
            val bis = ByteArrayInputStream(imgData)
            val fos = FileOutputStream(fileName)
            val buf = ByteArray(1024)
            var len : Int
            while (true){
                len = bis.read(buf)
                if (len == -1){
                    break
                }else{
                    fos.write(buf,0,len)
                }
            }
            bis.close()
            fos.close()
        }

        //创建文件存储目录
        private fun createDir(context: Context?){
            // mkdir creates only the last directory level, so externalCacheDir itself must already
            // exist.
            val dirFile = File(context?.externalCacheDir?.absolutePath + File.separator + "geely"+File.separator)
            if (!dirFile.exists())
                dirFile.mkdir()
        }
    }
}
