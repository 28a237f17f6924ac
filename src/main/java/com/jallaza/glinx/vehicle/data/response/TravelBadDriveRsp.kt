/*
 * Describes one bad-driving notification; coordinates stay null when absent, while text fields
 * default to empty.
 */
package com.jallaza.glinx.vehicle.data.response

class TravelBadDriveRsp(var reason: String = "",
                        var latitude: Double? = null,
                        var notificationDateTime: String = "",
                        var longitude: Double? = null)
