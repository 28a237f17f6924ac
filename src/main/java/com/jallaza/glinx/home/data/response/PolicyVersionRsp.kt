/*
 * Not a data class, so equals compares identity; type has no default.
 */
package com.jallaza.glinx.home.data.response

class PolicyVersionRsp(
    var version: String = "1.0",
    var type:Int
)
