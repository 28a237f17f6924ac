/*
 * Declares a repository class with no members, fields or behavior.
 */
package com.jallaza.glinx.vehicle.data

class VehicleUpdateInfoRepository
