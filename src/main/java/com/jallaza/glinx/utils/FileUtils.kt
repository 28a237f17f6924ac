/*
 * Static helpers for local files and uploads: checking external storage, sizing or deleting file
 * trees, formatting byte counts, writing a bitmap into the cache directory, reading asset text and
 * parsing JSON with Gson. The upload flow starts in upload, which launches a coroutine. It first
 * sends an optional video through uploadVideoRequest, then sends the remaining paths through
 * uploadRequest, and passes the collected URLs to OnCallBack in that order. Both request helpers
 * read the saved "token" string from SPUtils, defaulting to empty, and build multipart parts with
 * UploadUtils.
 */
package com.jallaza.glinx.utils

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.blankj.utilcode.util.SPUtils
import com.cx.mvvm.bean.KResponse
import com.jallaza.glinx.common.api.ServiceFactory
import com.jallaza.glinx.home.data.response.UploadVideoRsp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.nio.charset.Charset
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class FileUtils {
    companion object {
        fun isSDCardAlive(): Boolean {
            val sdStatus = Environment.getExternalStorageState()
            // True only for the fully mounted, readable and writable state; any other storage
            // state gives false.
            return sdStatus == Environment.MEDIA_MOUNTED
        }

        /**
         * A null argument returns at once.
         */
        fun delete(file: File?) {
            if (file == null) {
                return
            }
            // Recurses into directories and deletes each non-directory entry it reaches, but never
            // calls delete on a directory itself; a null listFiles result is skipped.
            if (file.isDirectory) {
                file.listFiles()?.forEach {
                    delete(it)
                }
            } else {
                file.delete()
            }
        }

        /**
         * Sums file lengths over the whole tree by recursion; an unreadable directory, where
         * listFiles gives null, counts as 0.
         */
        fun getSize(file: File): Long {
            var size = 0L
            try {
                size = if (file.isDirectory) {
                    file.listFiles()?.forEach {
                        size += getSize(it)
                    }

                    size
                } else {
                    size + file.length()
                }
            } catch (e: Exception) {
                // The sum gathered before the exception is still returned.
                e.printStackTrace()
            }
            return size
        }

        /**
         * Divides by 1024 per step and stops at the first unit under 1024, rounding half up to two
         * places; for example 1536 gives k = 1.5 and "1.50KB", and anything under 1024 bytes gives
         * "0KB".
         */
        fun formatSize(size: Double): String {
            val k: Double = size / 1024
            if (k < 1) return "0KB"
            val m: Double = k / 1024
            if (m < 1) {
                // Going through toString keeps the short decimal form of the double, so the
                // rounding works on that short value and not on its full binary expansion.
                val db = BigDecimal(k.toString())
                return db.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
            }
            val g: Double = m / 1024
            if (g < 1) {
                val db = BigDecimal(m.toString())
                return db.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
            }
            val t: Double = g / 1024
            if (t < 1) {
                val db = BigDecimal(g.toString())
                return db.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
            }
            val db = BigDecimal(t)
            return db.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
        }

        /**
         * Writes the bitmap as a JPEG at quality 100 under a timestamped name and returns the
         * path, or null for a null bitmap or a failed write.
         */
        fun saveBitmapFile(context: Context, bitmap: Bitmap?): String? {
            if (bitmap == null) return null
            val path =
                context.externalCacheDir?.absolutePath + "/videothumb" + System.currentTimeMillis() + ".jpg"
            val file = File(path)
            try {
                val bos = BufferedOutputStream(FileOutputStream(file))
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
                bos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            return path
        }

        /**
         * Any exception, including the one thrown by !! when the body builder returns null,
         * reaches the caller; upload catches it and treats it as a missing result.
         */
        private suspend fun uploadRequest(paths: ArrayList<String>): KResponse<List<String>> {
            return ServiceFactory.apiService.uploadFile(
                SPUtils.getInstance().getString("token", ""),
                UploadUtils.getInstance().buildMultiPartsBody(paths)?.parts()?.toList()!!
            )
        }

        private suspend fun uploadVideoRequest(
            paths: ArrayList<String>,
            duration: String
        ): KResponse<UploadVideoRsp> {
            return ServiceFactory.apiService.uploadVideo(
                SPUtils.getInstance().getString("token", ""),
                UploadUtils.getInstance().buildMultiPartsBody(paths, duration)?.parts()?.toList()!!
            )
        }

        /**
         * Runs on GlobalScope with no dispatcher, so the work and the callback run on a background
         * thread, not the main thread. A null paths list returns without calling the callback.
         */
        fun upload(isVideo: Boolean? = false, paths: ArrayList<String>?, duration: String? = "", onCallBack: OnCallBack) {
            GlobalScope.launch {
                // imgList is the caller's own list, so the removeAt below also shortens the
                // caller's list.
                val imgList = paths ?: return@launch
                val uploadUrls = ArrayList<String>()

                if (isVideo == true) {
                    // the first path is the video, the rest are uploaded as files
                    val path = ArrayList<String>()
                    path.add(imgList[0])
                    imgList.removeAt(0)

                    val entity = JSONObject()
                    entity.put("duration", duration)
                    val requestBody = RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        entity.toString()
                    )

                    // The result is awaited before the image upload starts, so the two requests
                    // run one after the other; a failure gives null and adds no URL.
                    val uploadVideoDef = async {
                        try {
                            uploadVideoRequest(path, duration ?: "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    val response = uploadVideoDef.await()

                    response?.kData?.filePath?.let { uploadUrls.add(it) }

                }

                // This request runs even when the video path was the only entry and imgList is now
                // empty.
                val uploadImgDef = async {
                    try {
                        uploadRequest(imgList)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                val response = uploadImgDef.await()

                // Results missing from either response, or from a failed request, are skipped, so
                // the callback may receive fewer URLs than paths, or none.
                response?.kData?.let { uploadUrls.addAll(it) }


                // In video mode the video URL, if any, comes first, followed by the image URLs.
                onCallBack.callBack(uploadUrls)

            }
        }

        /**
         * Reads the whole asset in one buffer sized by available(), decodes it as UTF-8, and
         * returns "{}" on any failure.
         */
        fun loadJsonFromAssets(context: Context, fileName: String): String? {
            try {
                val inputStream = context.resources.assets.open(fileName)
                val size = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer)
                inputStream.close()
                return String(buffer, Charset.forName("UTF-8"))
            } catch (ex: Exception) {

            }
            return "{}"
        }

        /**
         * Being reified, T keeps its generic arguments in the TypeToken, so types such as
         * List<Foo> parse correctly; any parse error prints and returns null.
         */
        inline fun <reified T> loadJsonFromString(jsonString: String): T? {
            return try {
                val type = object : TypeToken<T?>() {}.type
                val gson = Gson()
                gson.fromJson<T>(jsonString, type)
            } catch (ex: Exception) {
                println("&&&&&&&:$ex")
                null
            }
        }
    }

    /**
     * Receives the URLs collected by upload, on the background thread.
     */
    interface OnCallBack {
        fun callBack(uploadUrls: List<String>)
    }
}
