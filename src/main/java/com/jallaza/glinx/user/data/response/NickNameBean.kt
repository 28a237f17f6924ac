/*
 * Mutable pair of newNickName and userId strings, both empty until set.
 */
package com.jallaza.glinx.user.data.response

class NickNameBean {
    var newNickName: String = ""
    var userId: String = ""
}
