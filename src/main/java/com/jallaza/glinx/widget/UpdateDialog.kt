/*
 * Shows an app-update dialog and, when its button is tapped, downloads an APK with OkHttp into the
 * activity's external cache, then hands it to the system installer. UpdateDialog only inflates the
 * layout. Builder holds the texts and URL set through its chained setters, and create() fills the
 * views, sizes the panel and wires the buttons. A tap runs downloadApk, whose background callbacks
 * post progress and the final view state back to the UI; it then runs checkPermission, which
 * either opens InstallPermissionDialog or calls installApk. create() must run before the other
 * methods because they all use the lateinit dialog, and the context must be an AppCompatActivity
 * because every method casts it.
 */
package com.jallaza.glinx.widget

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.jallaza.glinx.R
import com.jallaza.glinx.extension.setOnClickWithTimeInterval
import com.luliang.shapeutils.DevShapeUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Inflating the layout in init lets findViewById work on a new instance at once, which
 * Builder.create relies on.
 */
class UpdateDialog(context: Context) : Dialog(context) {

    init {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_update)
    }

    /**
     * The fields stay null until set: create() hides the title and subtitle rows when they are
     * null, and keeps the layout's own content text when content is null.
     */
    class Builder(val context: Context) {
        private var title: String? = null

        private var subTitle: String? = null

        private var version: String? = null

        private var content: String? = null

        private var downloadUrl: String? = null

        private lateinit var dialog: UpdateDialog
        /**
         * Set to true only by checkPermission when install permission is missing, so a later tap
         * can reuse the finished file instead of downloading it again.
         */
        var hasDownload = false
        var height = 0
        /**
         * Kept so that checkPermission can dismiss the earlier permission dialog before it opens
         * another.
         */
        private var installPermissionDialog: InstallPermissionDialog? = null

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setSubTitle(subTitle: String?): Builder {
            this.subTitle = subTitle
            return this
        }

        fun setVersion(version: String?): Builder {
            this.version = version
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setDownloadUrl(downloadUrl: String): Builder {
            this.downloadUrl = downloadUrl
            return this
        }

        fun create(): UpdateDialog {
            dialog = UpdateDialog(context)
            dialog.window?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_dialog_transparent))
            dialog.setCanceledOnTouchOutside(false)

            // The panel takes fixed fractions of the screen. On a 1080 x 2340 screen that is 848 x
            // 898 pixels, because toInt truncates 848.88 and 898.56.
            dialog.findViewById<LinearLayout>(R.id.ll_main).layoutParams =
                LinearLayout.LayoutParams(
                    (ScreenUtils.getScreenWidth() * 0.786).toInt(),
                    (ScreenUtils.getScreenHeight() * 0.384).toInt()
                )
            dialog.findViewById<LinearLayout>(R.id.ll_main)
                .setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_update_bg))
            if (title == null) {
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.dialog_title).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.dialog_title).text = title
            }
            if (subTitle == null) {
                dialog.findViewById<TextView>(R.id.dialog_subtitle).visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.dialog_subtitle).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.dialog_subtitle).text = subTitle
            }
            if (content != null) {
                dialog.findViewById<TextView>(R.id.dialog_content).text = content
            }
            dialog.findViewById<TextView>(R.id.dialog_btn).text = "立即更新"
            dialog.findViewById<TextView>(R.id.tv_loading).text = "正在下载安装包"
            DevShapeUtils.shape(0).solid(R.color.blue_3175FF).radius(2.0f)
                .into(dialog.findViewById<TextView>(R.id.dialog_btn))
            // With a null download URL the tap does nothing. Otherwise the progress views are
            // shown and the button and close icon are hidden while the download runs.
            dialog.findViewById<TextView>(R.id.dialog_btn).setOnClickWithTimeInterval {
                downloadUrl?.let {
                    dialog.findViewById<MySeekBar>(R.id.sb_main).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.tv_progress_default).visibility =
                        View.VISIBLE
                    dialog.findViewById<TextView>(R.id.tv_progress).visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.tv_loading).visibility = View.VISIBLE
                    // 占位
                    dialog.findViewById<TextView>(R.id.dialog_btn).visibility = View.INVISIBLE
                    dialog.findViewById<ImageView>(R.id.iv_close).visibility = View.INVISIBLE
                    downloadApk(it)
                }
            }
            dialog.findViewById<ImageView>(R.id.iv_close).setOnClickWithTimeInterval {
                dialog.dismiss()
            }
            return dialog
        }

        private fun downloadApk(url: String?) {
            if (url.isNullOrEmpty()) return
            // The target path joins the cache directory, the text apk and the version, so
            // different versions get different file names. A null version is joined as the text
            // null.
            val apkFile =
                File((context as AppCompatActivity).externalCacheDir?.absolutePath + "/apk" + this.version + ".apk")
            // An existing file is reused only when hasDownload is set. Otherwise the file is
            // written again by a fresh download.
            if (apkFile.exists() && hasDownload) {
                checkPermission()
                return
            }
            hasDownload = false

            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            // enqueue runs the request off the main thread, so both callbacks post their view
            // changes through the seek bar to run them on the UI thread.
            val call = OkHttpClient().newCall(request)
            call.enqueue(object : Callback {
                // On a network failure the views return to the initial button and close icon, so
                // the user can tap again.
                override fun onFailure(call: Call, e: IOException) {
                    LogUtils.e(e.message)
                    dialog.findViewById<MySeekBar>(R.id.sb_main).post {
                        dialog.findViewById<MySeekBar>(R.id.sb_main).visibility = View.GONE
                        dialog.findViewById<TextView>(R.id.tv_progress_default).visibility = View.GONE
                        dialog.findViewById<TextView>(R.id.tv_progress).visibility = View.GONE
                        dialog.findViewById<TextView>(R.id.tv_loading).visibility = View.GONE
                        dialog.findViewById<TextView>(R.id.dialog_btn).visibility = View.VISIBLE
                        dialog.findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val buf = ByteArray(1024)
                    var len: Int
                    var fos: FileOutputStream? = null
                    var inputStream: InputStream? = null
                    var completed = false
                    try {
                        val responseBody = response.body()
                        inputStream = responseBody?.byteStream()
                        // A null body throws here and is caught by the catch block, after which
                        // finally still closes the streams and restores the views.
                        val total = responseBody!!.contentLength()
                        val externalCacheDir =
                            (context as AppCompatActivity).externalCacheDir
                        val file = File(externalCacheDir?.absolutePath!!)
                        if (!file.exists()) {
                            // A failed mkdirs returns from inside the try block. finally still
                            // runs, restoring the views without installing because completed is
                            // still false.
                            if (!file.mkdirs()) {
                                return
                            }
                        }
                        val file11 = File(externalCacheDir?.absolutePath + "/apk")
                        if (!file11.exists()) {
                            if (!file11.mkdirs()) {
                                return
                            }
                        }
                        fos = FileOutputStream(apkFile)
                        var sum: Long = 0
                        // Reads 1 KB at a time until read returns -1, writing each chunk and
                        // adding its length to sum.
                        while (inputStream!!.read(buf).also { len = it } != -1) {
                            fos.write(buf, 0, len)
                            sum += len.toLong()
                            // Progress is a percentage of the declared length: 512 of 2048 bytes
                            // gives 512 / 2048 * 100 = 25.
                            val progress = (sum * 1.0f / total * 100).toInt()
                            dialog.findViewById<MySeekBar>(R.id.sb_main).post {
                                dialog.findViewById<TextView>(R.id.tv_progress).text =
                                    progress.toString()
                                dialog.findViewById<MySeekBar>(R.id.sb_main).progress = progress
                            }
                        }
                        fos.flush()
                        // Only a success status marks the download complete. An error body is
                        // still written to the file, but no install follows; any exception also
                        // leaves completed false.
                        completed = response.isSuccessful
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    } finally {
                        try {
                            inputStream?.close()
                            fos?.close()
                            // This post runs on every outcome of the response, so the button and
                            // close icon always come back. The install check runs on the UI
                            // thread, and only when completed is true.
                            dialog.findViewById<MySeekBar>(R.id.sb_main).post {
                                dialog.findViewById<MySeekBar>(R.id.sb_main).visibility = View.GONE
                                dialog.findViewById<TextView>(R.id.tv_progress_default).visibility =
                                    View.GONE
                                dialog.findViewById<TextView>(R.id.tv_progress).visibility =
                                    View.GONE
                                dialog.findViewById<TextView>(R.id.tv_loading).visibility =
                                    View.GONE
                                dialog.findViewById<TextView>(R.id.dialog_btn).visibility =
                                    View.VISIBLE
                                dialog.findViewById<ImageView>(R.id.iv_close).visibility =
                                    View.VISIBLE
                                if (completed) checkPermission()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            })

        }

        /**
         * Public so that a caller can start the install step again. It first closes any earlier
         * permission dialog.
         */
        fun checkPermission() {
            installPermissionDialog?.dismiss()
            // From Android O, installing from this app needs the per-app unknown-sources
            // permission, which is read through canRequestPackageInstalls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val hasPermission: Boolean =
                    (context as AppCompatActivity).packageManager.canRequestPackageInstalls()
                if (!hasPermission) {
                    // hasDownload is set before the update dialog is dismissed, so the next
                    // download attempt goes straight to this method with the saved file.
                    hasDownload= true
                    dialog.dismiss()
                    installPermissionDialog =
                        InstallPermissionDialog.Builder(context).create()
                    installPermissionDialog?.show()
                } else {
                    installApk()
                }

            } else {
                // Before O the code tries to turn on the unknown-sources setting. A
                // SecurityException is swallowed and the install is attempted anyway.
                try {
                    Settings.Global.putInt(
                        (context as AppCompatActivity).contentResolver,
                        Settings.Secure.INSTALL_NON_MARKET_APPS, 1
                    )
                    installApk()
                } catch (e: SecurityException) {
                    installApk()
                }
            }
        }

        private fun installApk() {
            // The installer starts only while the update dialog is showing, so a call after the
            // dialog has been dismissed does nothing. The path it opens is built the same way as
            // apkFile in downloadApk.
            if (dialog.isShowing) {
                (context as AppCompatActivity).startActivity(
                    IntentUtils.getInstallAppIntent(
                        (context as AppCompatActivity).externalCacheDir?.absolutePath + "/apk" + this.version + ".apk"
                    )
                )
                dialog.dismiss()
            }
        }
    }
}
