/*
 * Holds a user id and code, both nullable and defaulting to empty.
 */
package com.jallaza.glinx.user.data

data class BindWechatRequest(var userId: String? = "", var code: String? = "")
