/*
 * Second step of enterprise certification. initData loads the company's vehicles by the comname
 * field of the incoming param JSON, and the adapter shows them and tracks the selection.
 * Submitting first uploads any photo paths that are local files and swaps the returned addresses
 * back in order. It then writes the four photo fields and the selected vehicles into param and
 * sends it through VideoViewModel.entRealName. The entRealNameData observers open ResultActivity
 * with type 3 on success, or type 2 with the server message on failure.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.cx.mvvm.widget.LoadingDialog
import com.jallaza.glinx.R
import com.jallaza.glinx.common.view.popout.MiniTipsDialog
import com.jallaza.glinx.user.adapter.SelectAuthVehicleAdapter
import com.jallaza.glinx.user.data.response.AuthVehicleRsp
import com.jallaza.glinx.user.vm.EnterpriseCertificationViewModel
import com.jallaza.glinx.utils.ExtraKey
import com.jallaza.glinx.utils.FileUtils
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.vehicle.ui.ResultActivity
import com.jallaza.glinx.vehicle.vm.VideoViewModel
import com.zhan.ktwing.utils.IntentUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * 企业认证第二步：按企业名称列出企业名下的车辆，勾选后连同上一步的资料提交。
 * 上一步给出 param（资料的 JSON）和四张照片；本地照片先上传换成地址，已是地址的照片原样提交。
 * 提交结果用 ResultActivity 显示：成功 type 3，失败 type 2 带失败信息。
 */
class SelectAuthVehicleActivity : BaseBackActivity(), IMvmActivity {

    @BindViewModel
    lateinit var viewModel: EnterpriseCertificationViewModel

    @BindViewModel
    lateinit var videoViewModel: VideoViewModel

    private val mLoading: LoadingDialog by lazy { LoadingDialog.create(supportFragmentManager) }

    private lateinit var adapter: SelectAuthVehicleAdapter
    /**
     * Holds the previous step's data and is changed in place by submit, so a retry overwrites the
     * same keys.
     */
    private var param = JSONObject()
    private var pics = listOf<String>()

    override fun getLayoutId() = R.layout.activity_select_auth_vehicle

    override fun initView() {
        initGestureDector()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // A missing param extra falls back to an empty object, so optString("comname") later reads
        // an empty string.
        param = JSONObject(intent.getStringExtra("param") ?: "{}")
        // Always four entries in the key order facePic, backPic, entPic, indPic; a missing extra
        // becomes an empty string.
        pics = listOf("facePic", "backPic", "entPic", "indPic").map { intent.getStringExtra(it) ?: "" }
        adapter = SelectAuthVehicleAdapter(this).showMiniTip { x, y, desc ->
            MiniTipsDialog(this).setText(desc ?: "").setDialogLocation(intArrayOf(x, y)).show()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.rv_auth_vehicle)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_auth_submit).setOnClickListener {
            // Nothing is uploaded or sent unless at least one vehicle is selected.
            if (adapter.selectList.isEmpty()) {
                MyToasts.show("请选择需要认证的车辆")
                return@setOnClickListener
            }
            mLoading.show()
            uploadPics()
        }
    }

    override fun initData() {
        mLoading.show()
        viewModel.getVehicleByName(param.optString("comname"))
    }

    override fun dataObserver() {
        // 接口以字符串给出车辆列表的 JSON
        viewModel.authVehicleData.observe(this) {
            mLoading.hide()
            // A null or empty string gives an empty list instead of being parsed.
            val list = if (it.isNullOrEmpty()) null
            else GsonUtils.fromJson<List<AuthVehicleRsp>>(it, GsonUtils.getListType(AuthVehicleRsp::class.java))
            adapter.addItem(list ?: listOf())
        }
        viewModel.authVehicleData.observerError(this, {
            mLoading.hide()
            MyToasts.show(resources.getString(R.string.default_net_error))
        }, { msg ->
            mLoading.hide()
            msg?.let { MyToasts.show(it) }
        })
        videoViewModel.entRealNameData.observe(this) {
            mLoading.hide()
            showResult(3, null)
        }
        videoViewModel.entRealNameData.observerError(this, {
            mLoading.hide()
            MyToasts.show(resources.getString(R.string.default_net_error))
        }, { msg ->
            mLoading.hide()
            // A failure with a message opens ResultActivity as type 2 and leaves this screen open
            // underneath, so the user can return and submit again.
            showResult(2, msg)
        })
    }

    /**
     * 只上传本地文件，按原顺序把上传得到的地址换回去；有本地照片没传上去时不提交。
     */
    private fun uploadPics() {
        // A path counts as local only if it names an existing regular file; addresses fail this
        // test and are kept as they are. For example, [local, url, local, url] uploads two files.
        val localPics = pics.filter { File(it).isFile }
        if (localPics.isEmpty()) {
            submit(pics)
            return
        }
        FileUtils.upload(false, ArrayList(localPics), "", object : FileUtils.OnCallBack {
            override fun callBack(uploadUrls: List<String>) {
                runOnUiThread {
                    // Fewer addresses than local files is treated as a failed upload: nothing is
                    // submitted and the loading dialog closes.
                    if (uploadUrls.size < localPics.size) {
                        mLoading.hide()
                        MyToasts.show("照片上传失败，请重试")
                        return@runOnUiThread
                    }
                    val urls = uploadUrls.iterator()
                    // Walking pics in order and taking the next address for each local file puts
                    // the addresses back in their original slots, so [local, url, local, url]
                    // becomes [addr1, url, addr2, url].
                    submit(pics.map { if (File(it).isFile) urls.next() else it })
                }
            }
        })
    }

    private fun submit(picUrls: List<String>) {
        // picUrls needs four entries in the same key order as pics.
        listOf("facePic", "backPic", "entPic", "indPic").forEachIndexed { index, key ->
            param.put(key, picUrls[index])
        }
        val vehicles = JSONArray()
        // Null selections are dropped, and each vehicle contributes only its vin and iccid.
        adapter.selectList.filterNotNull().forEach {
            vehicles.put(JSONObject().put("vin", it.vin).put("iccid", it.iccid))
        }
        param.put("vehicles", vehicles)
        videoViewModel.entRealName(param.toString())
    }

    private fun showResult(type: Int, errorMessage: String?) {
        val intent = Intent(this, ResultActivity::class.java)
        IntentUtils.fillIntentArguments(intent, arrayOf(ExtraKey.TYPE to type, ExtraKey.ERROR_MESSAGE to errorMessage))
        startActivity(intent)
        if (type == 3) finish()
    }
}
