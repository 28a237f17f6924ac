// Part of the stand-in of the servers the app talks to (see StandInServer): sends a request to the handler of its
// method and path pattern ("/api/app/account/users/{userId}") and gives the handler the request's JSON body, form
// fields, query, headers and path variables. A handler answers with any value (sent as JSON) or a Reply.
package com.jallaza.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.Headers
import java.net.URLDecoder

class Call(
    val method: String,
    val path: String,
    val vars: Map<String, String>,
    private val headers: Headers,
    rawQuery: String?,
    val rawBody: ByteArray
) {
    val query: Map<String, String> = parseForm(rawQuery)

    /** The JSON body; {} when the body is empty or not a JSON object. */
    val body: JsonObject = runCatching { JsonParser.parseString(String(rawBody, Charsets.UTF_8)).asJsonObject }
        .getOrDefault(JsonObject())

    val form: Map<String, String> =
        if (header("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true)
            parseForm(String(rawBody, Charsets.UTF_8)) else emptyMap()

    /** This server's own address as the client reached it, for links and pictures in answers. */
    val base: String get() = "http://" + (header("Host") ?: "127.0.0.1")

    fun header(name: String): String? = headers.getFirst(name)

    fun path(name: String): String = vars.getValue(name)

    /** A field of the JSON body, else of the form body, else of the query. */
    fun str(name: String): String? {
        val element = body.get(name)
        if (element != null && !element.isJsonNull) {
            return if (element is JsonPrimitive) element.asString else element.toString()
        }
        return form[name] ?: query[name]
    }

    fun int(name: String, default: Int): Int = intOrNull(name) ?: default

    fun intOrNull(name: String): Int? = str(name)?.toDoubleOrNull()?.toInt()

    fun double(name: String): Double? = str(name)?.toDoubleOrNull()

    fun bool(name: String): Boolean? = str(name)?.toBooleanStrictOrNull()

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val key = it.substringBefore('=')
            val value = if ('=' in it) it.substringAfter('=') else ""
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}

class Reply(val status: Int, val contentType: String, val bytes: ByteArray) {
    companion object {
        val gson = Gson()

        fun json(value: Any?, status: Int = 200) =
            Reply(status, "application/json; charset=utf-8", gson.toJson(value).toByteArray(Charsets.UTF_8))
    }
}

class Router {
    private class Route(val method: String, val segments: List<String>, val handler: (Call) -> Any?) {
        val literals = segments.count { !it.startsWith("{") }
    }

    private val routes = mutableListOf<Route>()

    fun get(pattern: String, handler: (Call) -> Any?) = add("GET", pattern, handler)

    fun post(pattern: String, handler: (Call) -> Any?) = add("POST", pattern, handler)

    fun put(pattern: String, handler: (Call) -> Any?) = add("PUT", pattern, handler)

    private fun add(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    /** Runs the matching handler; of several matches the one with most literal segments wins. Null: no route. */
    fun dispatch(method: String, path: String, headers: Headers, rawQuery: String?, body: ByteArray): Reply? {
        val segments = path.trim('/').split('/')
        var best: Route? = null
        var vars = emptyMap<String, String>()
        for (route in routes) {
            if (route.method != method || route.segments.size != segments.size) continue
            val found = HashMap<String, String>()
            val matches = route.segments.indices.all { i ->
                val part = route.segments[i]
                if (part.startsWith("{")) {
                    found[part.trim('{', '}')] = segments[i]
                    true
                } else part == segments[i]
            }
            if (matches && (best == null || route.literals > best.literals)) {
                best = route
                vars = found
            }
        }
        val route = best ?: return null
        return when (val answer = route.handler(Call(method, path, vars, headers, rawQuery, body))) {
            is Reply -> answer
            else -> Reply.json(answer)
        }
    }
}
