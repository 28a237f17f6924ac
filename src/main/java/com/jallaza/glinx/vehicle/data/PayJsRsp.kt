/*
 * Carries the trade number returned by a payment response.
 */
package com.jallaza.glinx.vehicle.data

data class PayJsRsp(var tradeNo:String)
