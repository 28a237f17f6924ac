/*
 * Holds one splash advert's time window, page and image links, titles and activity id.
 */
package com.jallaza.glinx.home.data

data class SplashAdRsp(
    var startTime: String,
    var endTime: String,
    var h5URL: String,
    var picURL: String,
    var title: String,
    var btnTitle: String,
    var activityId: String
)
