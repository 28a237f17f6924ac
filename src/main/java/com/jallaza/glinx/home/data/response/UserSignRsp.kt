package com.jallaza.glinx.home.data.response

/**
 * Defaults read as a user who has not signed in and has no points text.
 */
class UserSignRsp (
  var accountId: String = "",//string	用户ID
  var signIn: Boolean = false,//boolean	是否已签到
  var point: String = ""//string	总积分

){

}
