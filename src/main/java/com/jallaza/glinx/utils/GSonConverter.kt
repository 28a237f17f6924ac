/*
 * Turns an OkHttp response body into a Java object with Gson, for use as a SimpleHttp.Converter;
 * create gives a new instance.
 */
package com.jallaza.glinx.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import java.io.IOException
import kotlin.io.use

class GSonConverter : SimpleHttp.Converter {
    private val gSon = Gson()

    @Throws(IOException::class)
    override fun <T> converter(responseBody: ResponseBody, type: Class<T>): T {
        // use closes the body even when reading throws.
        responseBody.use {
            val jsonReader = gSon.newJsonReader(it.charStream())
            // The adapter is looked up by raw class, so generic type arguments are not kept.
            val adapter: TypeAdapter<T> = gSon.getAdapter(type) as TypeAdapter<T>
            return adapter.read(jsonReader)
        }
    }

    companion object{
        fun create() = GSonConverter()
    }
}
