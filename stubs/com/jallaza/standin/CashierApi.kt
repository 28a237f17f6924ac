// Stand-in of the cashier server (PayApi under RetrofitConfig's pay-core URLs, so every path starts with /pay-core/api/):
// the order a test set up in State is looked up and a payment request made for it, in the cashier's ApiResponse form
// {"code":"0","msg":"…","result":…}. Billing: a payment request leaves the order unpaid; only State.markPaid pays it.
package com.jallaza.standin

object CashierApi {
    fun register(r: Router) {
        r.get("/pay-core/api/cashier/pay/app/info/{payId}/{flag}") { queryPayInfo(it) }
        r.post("/pay-core/api/cashier/pay") { createPayment(it) }
    }

    private fun ok(result: Any?) = mapOf("code" to "0", "msg" to "成功", "result" to result)

    private fun fail(msg: String, code: String = "9999") = mapOf("code" to code, "msg" to msg)

    private fun queryPayInfo(c: Call): Any {
        val order = State.order(c.path("payId")) ?: return fail("订单不存在", "1001")
        val paid = if (order.paid) order.amount else 0L
        return ok(
            mapOf(
                "cashierTheme" to mapOf(
                    "title" to order.title, "themeCode" to "#3175FF", "themeName" to "默认", "logoUrl" to c.base + "/img/cashier-logo.png"
                ),
                // 订单状态：0 待支付，2 已支付；金额单位为分
                "cashierOrder" to mapOf(
                    "payId" to order.tradeNo, "payStatus" to (if (order.paid) "2" else "0"),
                    "payAmount" to order.amount.toString(), "hasPayAmount" to paid.toString(),
                    "noPayAmount" to (order.amount - paid).toString()
                ),
                "payChannelList" to State.payChannels.map { channel ->
                    mapOf(
                        "channelId" to channel.channelId, "channelName" to channel.name,
                        "payChannelModeList" to channel.modes.map {
                            mapOf(
                                "modeId" to it.modeId, "modeName" to it.name, "merchantModeId" to it.merchantModeId,
                                "cashierChannelType" to it.channelType, "logoUrl" to c.base + "/img/pay-${it.modeId}.png"
                            )
                        }
                    )
                }
            )
        )
    }

    private fun createPayment(c: Call): Any {
        val order = State.order(c.str("payIdEncryption").orEmpty()) ?: return fail("订单不存在", "1001")
        if (order.paid) return fail("该笔订单已支付", "1002")
        val mode = State.payChannels.flatMap { it.modes }.firstOrNull { it.merchantModeId == c.str("merChantModeId") }
            ?: return fail("不支持的支付方式", "1003")
        order.attempts += mode
        val serial = "${order.tradeNo}-${order.attempts.size}"
        // 云闪付的支付请求是带 tn 的 JSON，其余是交给支付应用的下单信息
        val payRequest = if (mode.channelType == 7) Reply.gson.toJson(mapOf("tn" to serial))
        else Reply.gson.toJson(mapOf("payId" to order.tradeNo, "serial" to serial, "amount" to order.amount, "modeId" to mode.modeId))
        return ok(mapOf("payRequest" to payRequest, "payRequestType" to mode.channelType.toString()))
    }
}
