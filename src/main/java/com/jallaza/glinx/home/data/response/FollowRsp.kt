/*
 * Holds one follow record; only userId, fansId, createTime and followStatus have concrete types.
 */
package com.jallaza.glinx.home.data.response

/**
 * Default Any() values compare by identity, so two default-built instances are never equal.
 */
data class FollowRsp(
    var id: Any? = Any(),
    var userId: String? = "",
    var fansId: Long? = 0,
    var createTime: String? = "",
    var createUser: Any? = Any(),
    var updateTime: Any? = Any(),
    var isDeleted: Any? = Any(),
    var followCount: Any? = Any(),
    var fansCount: Any? = Any(),
    var authorNickname: Any? = Any(),
    var authorAvatar: Any? = Any(),
    var followStatus: Int? = 0,
    var officialCertification: Any? = Any(),
    var certificationStatus: Any? = Any(),
    var likeCount: Any? = Any()
)
