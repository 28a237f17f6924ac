/*
 * User profile holder whose fields are all nullable and stay null when the response omits them.
 */
package com.jallaza.glinx.user.data.response

/**
 * 用户资料
 */
class UserInfoRsp {
    var nickName: String? = null
    var mobileNo: String? = null
    var avatarUrl: String? = null
    /** M 男，F 女 */
    var gender: String? = null
    /** yyyy-MM-dd */
    var birthday: String? = null
    /** 所在地区："省编码,市编码" */
    var locality: String? = null
    var address: String? = null
    var bindWechat: Boolean? = null
    /** 关注数、粉丝数，按文本显示 */
    var followCount: String? = null
    var fansCount: String? = null
}
