/*
 * Serializable holder for an image as a Base64 string, with topic, content, mileage and ids.
 */
package com.jallaza.glinx.home.data

import java.io.Serializable

data class PostingFromQingshang(
    var imgBase64 : String,
    var topicId : String,
    var topic : String,
    var content : String,
    var onlineMileage : Double,
    var vin : String,
    var activityId : String
) : Serializable
