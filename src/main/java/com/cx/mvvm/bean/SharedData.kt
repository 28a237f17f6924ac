/*
 * Holds a message, a string resource id and a SharedType, defaulting to an empty RESOURCE.
 */
package com.cx.mvvm.bean

data class SharedData(val msg: String = "", val strRes: Int = 0, val type: SharedType = SharedType.RESOURCE)
