// Stand-in of the charging gateway (the com.sdk.charge.api services built by com.sdk.charge.net.ApiClient). Its routes
// are added here with the charging screens they serve.
package com.jallaza.standin

object ChargeGateway {
    fun register(r: Router) {
    }
}
