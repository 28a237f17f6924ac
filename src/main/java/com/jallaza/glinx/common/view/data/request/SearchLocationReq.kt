/*
 * Search parameters: coordinates as strings plus keywords, all nullable and empty by default.
 */
package com.jallaza.glinx.common.view.data.request

data class SearchLocationReq(
    var lat: String? = "", var lng: String? = "", val keywords: String?=""
)
