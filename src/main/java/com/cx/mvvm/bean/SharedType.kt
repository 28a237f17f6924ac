/*
 * Lists the kinds of state a SharedData can carry, such as loading, errors or toasts.
 */
package com.cx.mvvm.bean

enum class SharedType {ERROR,SHOW_LOADING,HIDE_LOADING,RESOURCE,TOAST,EMPTY}
