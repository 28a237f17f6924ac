/*
 * Backs a property with the default blankj SPUtils file. Reads pick the typed getter from the
 * runtime type of the default value, and writes pick the putter from the runtime type of the value
 * being set.
 */
package com.jallaza.glinx.utils

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 保存在 SPUtils（默认文件）里的属性：var userId by SPUtils("userId", 0)
 */
class SPUtils<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    private val sp get() = com.blankj.utilcode.util.SPUtils.getInstance()

    /**
     * A null default, or any type other than Long, String, Int, Boolean or Float, throws on every
     * read; setting null throws as well.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Long -> sp.getLong(name, default)
        is String -> sp.getString(name, default)
        is Int -> sp.getInt(name, default)
        is Boolean -> sp.getBoolean(name, default)
        is Float -> sp.getFloat(name, default)
        else -> throw IllegalArgumentException("This type can't be saved into SPUtils")
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        when (value) {
            is Long -> sp.put(name, value)
            is String -> sp.put(name, value)
            is Int -> sp.put(name, value)
            is Boolean -> sp.put(name, value)
            is Float -> sp.put(name, value)
            else -> throw IllegalArgumentException("This type can't be saved into SPUtils")
        }
    }
}
