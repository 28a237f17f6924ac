/*
 * Holds the string keys used to pass extra values when routing between pages.
 */
package com.jallaza.glinx.utils

//路由页面传参时的key
class ExtraKey {
  companion object {
    const val CATEGORY = "category"
    const val CATEGORY_NAME = "category_name"
    const val TYPE = "type"
    const val UNREAD_COUNT = "unreadCount"

    const val UNIONID = "unionid"
    const val ERROR_MESSAGE = "errorMessage"
  }
}
