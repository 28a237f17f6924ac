/*
 * Mutable holder for recommendation records; each field has a default, so absent values stay null,
 * zero or false.
 */
package com.jallaza.glinx.home.data.response

class RecommendRsp {
  var records: List<RecommendBean> ? = null
  class RecommendBean{
    var coverImage:String ? = null
    var id:Int = 0
    var outUrl:String ? = null
    var recommendedImage:String ? = null
    var recommendedName:String ? = null
    var recommendedType:Int?= null
    var status:Boolean ? = false
  }
}
