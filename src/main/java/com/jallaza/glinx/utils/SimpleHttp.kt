/*
 * Streams a GET response to a file on the IO dispatcher using one shared OkHttpClient. It copies
 * the request's headers, reports progress after each chunk and returns either the file or null.
 */
package com.jallaza.glinx.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException

/**
 * 简单的 HTTP 下载，用于缓存网页资源
 */
class SimpleHttp private constructor() {

    /**
     * 把响应体转换成对象
     */
    interface Converter {
        @Throws(IOException::class)
        fun <T> converter(responseBody: ResponseBody, type: Class<T>): T
    }

    private val client = OkHttpClient()

    /**
     * Downloads request.url into path with the request's headers and returns the file; a non-2xx
     * answer or an I/O error returns null and leaves no file behind. onProgress gets bytes read so
     * far and the total (-1 when unknown).
     */
    suspend fun download(request: HttpRequest, path: String, onProgress: ((Long, Long) -> Unit)?): File? =
        withContext(Dispatchers.IO) {
            val builder = Request.Builder().url(request.url)
            // header() replaces any earlier value for the same name, so each HttpRequest key
            // produces exactly one header.
            request.headers.forEach { (key, value) -> builder.header(key, value) }
            val file = File(path)
            try {
                // use closes the response on every exit, including the early null return.
                client.newCall(builder.build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) return@withContext null
                    val total = body.contentLength()
                    // Missing parent directories are created before the file is opened for
                    // writing.
                    file.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8 * 1024)
                            var read = 0L
                            while (true) {
                                val n = input.read(buffer)
                                if (n == -1) break
                                output.write(buffer, 0, n)
                                read += n
                                // Called on the IO thread after each chunk of at most 8192 bytes;
                                // for a 20480-byte body the last call is (20480, 20480).
                                onProgress?.invoke(read, total)
                            }
                        }
                    }
                }
                file
            } catch (e: IOException) {
                // Any partly written file is removed before null is returned.
                file.delete()
                null
            }
        }

    companion object {
        /**
         * A single lazily created instance, so all downloads share one client.
         */
        private val instance by lazy { SimpleHttp() }

        fun instance(): SimpleHttp = instance
    }
}
