/*
 * Page of user search results with a total that defaults to 0; every field of each user is
 * nullable.
 */
package com.jallaza.glinx.home.data.response

/**
 * 用户搜索分页结果
 */
class UserRsp {
    var records: List<UserBean>? = null
    var total: Int? = 0

    class UserBean {
        var uuid: String? = null
        var nickName: String? = null
        var avatarUrl: String? = null
        var fansCount: Int? = null
        /** 是否官方认证 */
        var certificationStatus: Boolean? = null
    }
}
