/*
 * Builds form-data multipart bodies for three upload shapes from file paths. Every file is sent as
 * application/octet-stream under its own file name. Paths that are not existing regular files are
 * skipped, and a body is returned only when at least one file remains. One shared instance comes
 * from getInstance.
 */
package com.jallaza.glinx.utils

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 组装上传文件用的 multipart 请求体
 */
class UploadUtils private constructor() {

    /**
     * 批量上传：每个存在的文件一个 "files" 分段。没有可上传的文件时返回 null。
     */
    fun buildMultiPartsBody(paths: List<String>): MultipartBody? {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        var count = 0
        // Example: ["a.jpg", "missing.jpg", "dir"] yields a single files part for a.jpg, since the
        // other two paths are not regular files.
        paths.map { File(it) }.filter { it.isFile }.forEach {
            builder.addFormDataPart("files", it.name, fileBody(it))
            count++
        }
        return if (count == 0) null else builder.build()
    }

    /**
     * 视频上传：第一个路径的文件作 "file" 分段，另带 "duration" 字段。文件不存在时返回 null。
     */
    fun buildMultiPartsBody(paths: List<String>, duration: String): MultipartBody? {
        // Only the first path is checked; any later ones are ignored.
        val file = paths.firstOrNull()?.let { File(it) }?.takeIf { it.isFile } ?: return null
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, fileBody(file))
            .addFormDataPart("duration", duration)
            .build()
    }

    /**
     * 头像上传：单个 "file" 分段。文件不存在时返回 null。
     */
    fun buildAvatarMultiPartsBody(path: String): MultipartBody? {
        val file = File(path).takeIf { it.isFile } ?: return null
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, fileBody(file))
            .build()
    }

    private fun fileBody(file: File): RequestBody =
        RequestBody.create(MediaType.parse("application/octet-stream"), file)

    companion object {
        private val uploadUtils by lazy { UploadUtils() }

        fun getInstance(): UploadUtils = uploadUtils
    }
}
