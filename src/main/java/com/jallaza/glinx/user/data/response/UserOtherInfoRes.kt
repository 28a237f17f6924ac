/*
 * Holds a user's fan, follow, comment and post counts, each defaulting to zero.
 */
package com.jallaza.glinx.user.data.response

class UserOtherInfoRes {
    var fansCount:Int = 0
    var followCount:Int = 0
    var commentCount:Int? = 0
    var postsCount:Int? = 0
}
