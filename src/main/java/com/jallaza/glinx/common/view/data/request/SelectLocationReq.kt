/*
 * Coordinates held as non-null strings, empty by default, for location requests.
 */
package com.jallaza.glinx.common.view.data.request

class SelectLocationReq(
    var lat: String = "", var lng: String = ""
)
