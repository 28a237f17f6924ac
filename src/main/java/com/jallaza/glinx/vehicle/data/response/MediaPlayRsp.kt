/*
 * Holds a media playback reply as strings that default to empty, never null.
 */
package com.jallaza.glinx.vehicle.data.response

class MediaPlayRsp {
    var streamUrl = ""
    var name = ""
    var responseMessageId = ""
    var mediaCommand = ""
    var resultCode = ""
    var mediaIndex = ""
    var responseSerialNo = ""

}
