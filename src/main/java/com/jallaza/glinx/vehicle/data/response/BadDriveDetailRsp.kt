/*
 * Holds a non-null list of items, each pairing a String with an Int.
 */
package com.jallaza.glinx.vehicle.data.response

class BadDriveDetailRsp(
    var behaviorList: List<BadDriveDetailItem>
) {
    class BadDriveDetailItem(
        var badDrivingBehavior: String,
        var numBe: Int
    )
}
