/*
 * One category entry with nullable fields: sort and consults default to null, id to zero and the
 * rest to empty.
 */
package com.jallaza.glinx.home.data.response

data class ClassifyListRsp(
    var id: Int? = 0,
    var name: String? = "",
    var description: String? = "",
    var image: String? = "",
    var sort: String? = null,
    var consults: String? = null
)
