package com.jallaza.glinx.home.data

/**
 * @param fansId 粉丝id
 * @param userId 使用者id
 */
data class FollowRep(var fansId: Long? = 0, var userId: String? = null)
