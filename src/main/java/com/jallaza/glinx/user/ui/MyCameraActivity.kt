/*
 * Shows live camera cards for one vehicle: initView parses the camera list passed in the intent
 * and asks VideoViewModel for one stream per channel, and the mediaPlayReg observer in
 * initListener turns each result into a card. The parsed camera list (sendlist) and the growing
 * card list (list) are shared between those two steps, so initView must fill sendlist before
 * results are matched against it. Tapping a card opens the player in real-time mode, and the two
 * panels open the history and abnormal video screens for the same vdrSim.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.core.extension.show
import com.jallaza.glinx.R
import com.jallaza.glinx.user.adapter.MyRealTimeCameraAdapter
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.UmengEvent
import com.jallaza.glinx.vehicle.data.response.MediaPlayRsp
import com.jallaza.glinx.vehicle.data.response.VehicleCamerasRsp
import com.jallaza.glinx.vehicle.vm.VideoViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.utils.IntentUtils

class MyCameraActivity : BaseBackActivity(), IMvmActivity {

    /**
     * Read from SPUtils in initView; an empty value means no stream is requested at all.
     */
    private  var token=""
    private var vdrSim=""
    private var cameras=""
    @BindViewModel
    lateinit var videoViewModel: VideoViewModel

    override fun onResume() {
        super.onResume()
    }
    val mLoading: LoadingDialog = LoadingDialog.create(supportFragmentManager)
    override fun initView() {
        super.initView()
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        findViewById<RecyclerView>(R.id.myCardRv).layoutManager=LinearLayoutManager(this)
         token = SPUtils.getInstance().getString("token","")
        intent.getStringExtra("cameras")?.let { cameras = it }
        intent.getStringExtra("vdrSim")?.let { vdrSim = it }
        var type: TypeToken<ArrayList<VehicleCamerasRsp>> = object : TypeToken<ArrayList<VehicleCamerasRsp>>() {}
        // Every double quote is removed before parsing; Gson's fromJson reads leniently, so
        // unquoted keys and values such as [{ch:1,name:Front}] still parse.
        sendlist = Gson().fromJson(cameras.replace("\"",""),type.type)
        list.clear()
        // Without a token no request is made and the loader never shows; with an empty camera list
        // it returns before showing the loader.
        if (token!=""){
           if(sendlist.size==0)return
            sendlist.forEach {
                   // One request per channel; each reply reaches the mediaPlayReg observer
                   // separately and adds one card.
                   videoViewModel.mediaPlay(vdrSim,it.ch)
            }
            mLoading.show()
        }
    }
    /**
     * Cards accumulate here across replies and are cleared only in initView.
     */
    private var list:ArrayList<MediaPlayRsp> = ArrayList()
    private var sendlist: ArrayList<VehicleCamerasRsp> = ArrayList<VehicleCamerasRsp>()
    override fun getLayoutId(): Int {
       return R.layout.my_camera_card
    }

    override fun initListener() {
        super.initListener()
        videoViewModel.mediaPlayReg.observerError(
            this,
            {
                mLoading.hide()
            },{
                mLoading.hide()
            })

        videoViewModel.mediaPlayReg.observe(this) {
            // A null result hides the whole list instead of adding a card.
            if (it==null){
                findViewById<RecyclerView>(R.id.myCardRv).gone()
                mLoading.hide()
                return@observe
            }
            findViewById<RecyclerView>(R.id.myCardRv).show()
            findViewById<RecyclerView>(R.id.myCardRv).stopScroll()
            mLoading.hide()
            // A fresh item is built for each reply; its name stays unset when no camera channel
            // matches, and if several cameras match, the last one wins.
            var bb: MediaPlayRsp = MediaPlayRsp()
            bb.streamUrl=it.streamUrl
            // The camera channel is the last character of the stream URL
            sendlist.forEach { camera ->
                if (camera.ch==it.streamUrl?.substring(it.streamUrl?.length!!-1)){
                    bb.name=camera.name
                }
            }
            list.add(bb)
            // A new adapter over the whole list is set after every reply, so for channels 1 and 2
            // the cards appear in the order their replies arrive, not in channel order.
            findViewById<RecyclerView>(R.id.myCardRv).adapter= MyRealTimeCameraAdapter(this,
                list
            ) {
              goToPlay(it)
            }
        }
        quickObserve(videoViewModel.mediaPlayReg){
            onException {
                MyToasts.show("暂时无法获取实时画面，请稍后再试")
            }
            onFailure {
                MyToasts.show("暂时无法获取实时画面，请稍后再试")
            }
        }
        findViewById<ConstraintLayout>(R.id.history_view).setOnClickListener {
            UmengEvent.onEventObject(this,"vehicle-control-video","btn","历史视频")
            val intent = Intent(this, HistoryVideoActivity::class.java)
            IntentUtils.fillIntentArguments(intent, arrayOf("vdrSim" to vdrSim))
            startActivity(intent)
        }

        findViewById<ConstraintLayout>(R.id.error_view).setOnClickListener {
            UmengEvent.onEventObject(this,"vehicle-control-video","btn","异常视频")
            val intent = Intent(this, UnusualVideoActivity::class.java)
            IntentUtils.fillIntentArguments(intent, arrayOf("vdrSim" to vdrSim))
            startActivity(intent)
        }
    }
    /**
     * Called from each card's click callback with the string the adapter hands back; the realTime
     * extra carries the literal value "realTime".
     */
    private fun goToPlay(url:String) {
        UmengEvent.onEventObject(this,"vehicle-control-video","btn","实时摄像头")
        val intent = Intent(this, GSYVideoPlayActivity::class.java)
        IntentUtils.fillIntentArguments(
            intent,
            arrayOf(
                "url" to url,
                "realTime" to "realTime"
            )
        )
        startActivity(intent)
    }
    override fun dataObserver() {

    }

    override fun onDestroy() {
        // Dropping the adapter recycles the cards, which releases their players.
        findViewById<RecyclerView>(R.id.myCardRv).adapter = null
        super.onDestroy()
    }

    override fun finish() {
        // Writes the ota_update marker to shared preferences every time the activity finishes,
        // before the base class finishes it.
        SPUtils.getInstance().put("ota_update","ota_update")
        super.finish()
    }
}
