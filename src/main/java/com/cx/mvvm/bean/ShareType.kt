package com.cx.mvvm.bean

//分享类型
enum class ShareType {URL,HTML}
