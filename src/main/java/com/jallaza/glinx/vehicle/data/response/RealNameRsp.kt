/*
 * Declares a response type that carries no fields or behavior.
 */
package com.jallaza.glinx.vehicle.data.response

class RealNameRsp {
}
