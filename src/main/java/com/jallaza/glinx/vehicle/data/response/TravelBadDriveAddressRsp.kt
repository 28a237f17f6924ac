/*
 * Attaches an address string, empty by default, to a fixed bad-driving event.
 */
package com.jallaza.glinx.vehicle.data.response

class TravelBadDriveAddressRsp(val data: TravelBadDriveRsp, var address:String="")
