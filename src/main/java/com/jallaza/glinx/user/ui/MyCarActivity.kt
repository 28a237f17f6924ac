/*
 * Shows the user's bound vehicles. On every resume, if a stored token exists, it asks
 * VehicleMainViewModel for the vehicle list and shows a loading dialog. Observers on
 * vehicleMyListData either show the list, once RealUtils.queryListStatus hands it back, or show an
 * add-vehicle panel. Each outcome hides the dialog. Exceptions whose message matches a fixed text
 * reveal the no-network view. Unbinding from a row goes through carUnbind, and its result opens
 * UnbindToastActivity and closes this screen.
 */
package com.jallaza.glinx.user.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.core.extension.show
import com.jallaza.glinx.R
import com.jallaza.glinx.user.adapter.MyCarAdapter
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.utils.RealUtils
import com.jallaza.glinx.vehicle.data.response.VehicleListRsp
import com.jallaza.glinx.vehicle.ui.VehicleBindActivity
import com.jallaza.glinx.vehicle.vm.VehicleMainViewModel
import com.zhan.ktwing.ext.gone
import com.zhan.ktwing.ext.startActivity
import com.zhan.ktwing.ext.visible

class MyCarActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var vehicleMainViewModel: VehicleMainViewModel

    /**
     * Read once in initData; while empty, no list or refresh request is ever sent.
     */
    private var token: String = ""

    /**
     * Created at construction; shown by reloadingView and hidden in each list outcome handled
     * below.
     */
    val mLoading: LoadingDialog = LoadingDialog.create(supportFragmentManager)

    override fun initData() {
        super.initData()
        token = SPUtils.getInstance().getString("token", "")
    }

    /**
     * Reloading on every resume means the list is fetched again after returning from
     * VehicleBindActivity.
     */
    override fun onResume() {
        super.onResume()
        reloadingView()
    }
    /**
     * Also run by the reload button; with an empty token neither the request nor the dialog
     * starts.
     */
    private fun reloadingView(){
        if(token != ""){
            vehicleMainViewModel.changeMyVehicles(token)
            mLoading.show()
        }
    }

    override fun initView() {
        super.initView()
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        findViewById<RecyclerView>(R.id.myCardRv).layoutManager = LinearLayoutManager(this)
    }

    override fun initListener() {
        super.initListener()

        vehicleMainViewModel.vehicleMyListData.observerError(
            this,
            onFailure = { mLoading.hide();findViewById<View>(R.id.no_net).gone() },
            onException = { mLoading.hide();findViewById<View>(R.id.no_net).gone() }
        )
        vehicleMainViewModel.vehicleMyListData.observe(
            this
        ){
            findViewById<View>(R.id.no_net).gone()
            // A null or empty list takes the else branch, which shows the add-vehicle panel
            // instead of the list.
            if(it != null && it.isNotEmpty()){
                findViewById<RecyclerView>(R.id.myCardRv).show()
                findViewById<FrameLayout>(R.id.addMyCarLv).gone()
                findViewById<RecyclerView>(R.id.myCardRv).stopScroll()
                // queryListStatus returns the list through callBack; the adapter is set inside
                // post so it runs on the UI thread, and the dialog hides only after that.
                RealUtils.queryListStatus(it as MutableList<VehicleListRsp>?,object : RealUtils.OnCallBack{
                    override fun callBack(data: MutableList<VehicleListRsp>?) {
                        findViewById<RecyclerView>(R.id.myCardRv).post {
                            // The callback's data must be non-null here. Each row's action passes
                            // its carSn to carUnbind, whose result dataObserver handles.
                            findViewById<RecyclerView>(R.id.myCardRv).adapter = MyCarAdapter(this@MyCarActivity,data!!){carSn ->
                                vehicleMainViewModel.carUnbind(carSn)
                            }
                            mLoading.hide()
                        }
                    }
                })
            }else{
                findViewById<FrameLayout>(R.id.addMyCarLv).show()
                findViewById<RecyclerView>(R.id.myCardRv).gone()
                mLoading.hide()
            }
        }

        // Only the exception branch is handled here: it toggles no_net by message text and always
        // toasts the message.
        quickObserve(vehicleMainViewModel.vehicleMyListData){
            it.onException {
                // Only an exact match of this text shows the no-network view; any other message
                // keeps it hidden.
                if(it?.message == "网络错误"){
                    findViewById<View>(R.id.no_net).visible()
                }else{
                    findViewById<View>(R.id.no_net).gone()
                }
                MyToasts.show(it?.message.toString())
            }
        }

        findViewById<FrameLayout>(R.id.addMyCarLv).setOnClickListener {
            startActivity<VehicleBindActivity>()
        }

        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.add_vehicle).setOnClickListener {
            startActivity<VehicleBindActivity>()
        }

        findViewById<TextView>(R.id.reloading_net).setOnClickListener {
            reloadingView()
        }

    }

    override fun dataObserver() {
        quickObserve(vehicleMainViewModel.unbindResult){
            it.onSuccess {
                // The refetch starts, but goToToast then finishes this activity straight away.
                vehicleMainViewModel.changeMyVehicles(token)
                goToToast(true)
                findViewById<View>(R.id.no_net).gone()
            }
            it.onFailure {
                goToToast(false)
                findViewById<View>(R.id.no_net).gone()
            }
            it.onException {
                if(it?.message == "网络错误"){
                    findViewById<View>(R.id.no_net).visible()
                }else{
                    findViewById<View>(R.id.no_net).gone()
                }
                MyToasts.show(it?.message.toString())
            }
        }
    }

    /**
     * Passes the outcome as the "state" extra and closes this screen, so every unbind success or
     * failure ends here.
     */
    fun goToToast(isSuccess:Boolean){
        startActivity<UnbindToastActivity>(
            "state" to isSuccess
        )
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.my_card
    }
}
