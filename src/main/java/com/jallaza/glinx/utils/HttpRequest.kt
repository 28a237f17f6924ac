/*
 * Holds a URL and ordered headers; putting an existing key replaces its value.
 */
package com.jallaza.glinx.utils

/**
 * SimpleHttp 的一次 GET 请求：地址与请求头
 */
class HttpRequest(val url: String) {

    val headers = LinkedHashMap<String, String>()

    fun putHeader(key: String, value: String) {
        headers[key] = value
    }
}
