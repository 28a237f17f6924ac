/*
 * Holds the user profile returned after an avatar upload; every field is nullable and defaults to
 * zero or an empty string.
 */
package com.jallaza.glinx.user.data.response

data class UploadAvatar (
        var id: Int? = 0,
        var mobileNo: String? = "",
        var nickName: String? = "",
        var avatarUrl: String? = "",
        var createTime: String? = "",
        var lastLoginTime: String? = "",
        var inviteRegisterNumber: Int? = 0,
        var inviteDownloadNumber: Int? = 0,
        var uuid: String? = "",
)
