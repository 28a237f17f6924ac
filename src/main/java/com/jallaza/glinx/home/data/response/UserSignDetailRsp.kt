/*
 * One sign record with timestamps, index, operation name, type and points, all defaulted.
 */
package com.jallaza.glinx.home.data.response

class UserSignDetailRsp(
  var createdAt:Long = 0,
  var signAt: Long = 0,
  var signIdx:Int = 0,
  var operationName:String = "",
  var type:Float = 0f,
  var point:String = "0"
) {
}
