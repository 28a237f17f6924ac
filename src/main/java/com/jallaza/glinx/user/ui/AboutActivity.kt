/*
 * Shows the installed version and compares it with the latest Android version the server reports.
 * initView calls checkAppVersion, which registers two observers on the view model's lastVersion,
 * and tapping the check row calls getLastestVersion, whose result reaches those observers. A
 * result with a non-empty version string is compared part by part. If the local version is equal
 * or newer, a toast appears; otherwise an UpdateDialog is built and shown. A failed request gives
 * a network-error toast.
 */
package com.jallaza.glinx.user.ui

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.cx.mvvm.annotation.BindViewModel
import com.cx.mvvm.base.BaseBackActivity
import com.cx.mvvm.mvvm.IMvmActivity
import com.jallaza.glinx.R
import com.jallaza.glinx.home.vm.HomeViewModel
import com.jallaza.glinx.utils.MyToasts
import com.jallaza.glinx.widget.UpdateDialog
import com.gyf.immersionbar.ImmersionBar

/**
 * 关于
 * */
class AboutActivity : BaseBackActivity(), IMvmActivity {

    /**
     * Its lastVersion data feeds both observers registered in checkAppVersion.
     */
    @BindViewModel
    lateinit var homeViewModel: HomeViewModel

    /**
     * Replaced on each outdated result, so only the most recently built dialog and builder are
     * kept.
     */
    private var dialog: UpdateDialog? = null
    private var updateDialogBuild: UpdateDialog.Builder? = null

    /**
     * The observers are registered here, so they are already in place for results from later taps
     * on the check row.
     */
    override fun initView() {
        initGestureDector()
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

        //监听版本信息，判断跟本地版本是否是最新
        checkAppVersion();
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_update).setOnClickListener {

        }
        findViewById<LinearLayout>(R.id.ll_check_app).setOnClickListener {

            // The result arrives through lastVersion and is handled by the observers in
            // checkAppVersion.
            homeViewModel.getLastestVersion()

        }
        findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
    }

    override fun initData() {
        // Fills the version_text format string with the installed version name and version code.
        findViewById<TextView>(R.id.tv_version).text = resources.getString(R.string.version_text, AppUtils.getAppVersionName(), AppUtils.getAppVersionCode())
        findViewById<TextView>(R.id.tv_update_time).text = "2023年05月19日"
    }

    /** 检查应用更新版本 */
    private fun checkAppVersion(){

        // Handles only the failure case; the success value is read by the plain observer below.
        quickObserve(homeViewModel.lastVersion) {
            //异常处理
            onException {
                MyToasts.show("网络错误")
            }
        }

        // Null results and results with a null or empty androidVersion are ignored.
        homeViewModel.lastVersion.observe(this){versionModel->
            versionModel?.takeIf {
                !it.androidVersion.isNullOrEmpty()
            }?.let {rsp->

                try {
                    //本地的版本号
                    val localAppVersionName = AppUtils.getAppVersionName()
                    // A non-numeric part makes toInt throw below, and the empty catch then drops
                    // the result with no toast or dialog.
                    val localAppB = localAppVersionName.split(".")
                    //新版本接口获取的版本号
                    val newAppA = rsp.androidVersion!!.split(".")

                    // Only versions with exactly three dot-separated parts on both sides are
                    // compared; any other shape shows nothing.
                    if(localAppB.size==newAppA.size && localAppB.size==3 && newAppA.size==3){
                        // A minor part is checked only when the majors match, and a patch part
                        // only when majors and minors match. For example, local 1.2.3 against
                        // 1.3.0 fails on the minor part and opens the dialog, while local 2.0.0
                        // against 1.9.9 passes on the major part alone.
                        if(localAppB[0].toInt() >= newAppA[0].toInt() && (localAppB[0]!=newAppA[0] || localAppB[1].toInt() >= newAppA[1].toInt())
                            && (localAppB[0]!=newAppA[0] || localAppB[1]!=newAppA[1] || localAppB[2].toInt() >= newAppA[2].toInt())){
                            MyToasts.show("已是最新版本")
                        }else{
                            //补齐dialog需要的参数
                            updateDialogBuild=UpdateDialog.Builder(this)
                                .setTitle("示例APP")
                                .setSubTitle("新版本来了")
                                .setVersion(rsp.androidVersion)
                                .setContent(
                                    if(rsp.journal.isNullOrEmpty()){
                                        ""
                                    }else{
                                        // Turns literal backslash-n sequences in the server text
                                        // into real line breaks.
                                        rsp.journal!!.replace("\\n","\n")
                                    }
                                )
                                .setDownloadUrl(rsp.apkUrl?:"")


                            // create() builds the dialog from the builder kept above, and it is
                            // shown at once.
                            dialog= updateDialogBuild?.create()
                            dialog?.show()

                        }
                    }
                }catch (e:Exception){
                }
            }


        }
    }

    override fun getLayoutId(): Int = R.layout.activity_about
}
