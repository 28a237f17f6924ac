// Stand-in of the charging gateway (the com.sdk.charge.api services built by com.sdk.charge.net.ApiClient). Its routes
// are added here with the charging screens they serve. Bodies are {requestMsg, timestamp, sign}: requestMsg is the JSON
// encrypted with the gateway's public key, sign the HMAC-MD5 of "requestMsg…timestamp…" keyed with the client's salt;
// answers {result, msg, code, data} carry data encrypted with the private key. The gateway makes its own key pair;
// StandInServer.start() hands the public half to the SDK (SdkConfig.publicKey). A member signs in by login (uuid and phone;
// a phone other than the one bound asks for SMS verification), or after an image code and an SMS code (both kept per
// phone) by authorizationLogin. The charging, station and wallet
// services (ChargeApi, WalletApi) take plain form/query fields with the member's app_stoken and answer plain JSON. It keeps
// stations with their piles, members' balances, orders, account movements and messages; a charger's progress is a plain
// stand-in that moves on with each status query. Recharges are billing: they stay unpaid.
package com.jallaza.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sdk.charge.storage.SdkConfig
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

/**
 * Keeps all gateway state in this one object's in-memory maps and lists, which every request
 * shares and only reset() clears and reseeds with four stations and the one client. A session runs
 * in order: query_token checks the client's credentials and signature and hands out an access
 * token; the sign-in routes need that token as a Bearer header, and signOn issues the app_stoken
 * that every charging and wallet route then looks up. An order settles only after queryStopCharge
 * and two selectOrderStatus calls, the second one calling settle(), which deducts the balance and
 * records the movement and message; placeOrder with kwh settles at once.
 */
object ChargeGateway {
    private const val API = "/gateway/serviceApi/evcsSDK/V1.0"

    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.genKeyPair()
    val publicKey: String = Base64.getEncoder().encodeToString(keys.public.encoded)

    class Client(val clientKey: String, val chargeClientKey: String, val secret: String, val salt: String)

    class Member(val uuid: String, val partyId: String) {
        var name: String? = null
        var phone: String? = null
        var city: String? = null
        var appToken: String? = null
        /** 充电账户余额（元）；充值走计费通道，未支付不入账 */
        var balance = 0.0
    }

    /** A charging pile: its connector and the QR code printed on it. */
    class Pile(val connectorId: String, val qrCode: String, val station: Station, val fast: Boolean) {
        val power get() = if (fast) 60 else 7
        val voltage get() = if (fast) 750 else 220
        val current get() = if (fast) 80 else 32
    }

    class Station(val stationId: String, val operatorId: String, val name: String, val city: String, val address: String,
                  val lat: Double, val lng: Double, val elecPrice: Double, val servicePrice: Double, val parkFee: String,
                  val location: String, fastCount: Int, slowCount: Int) {
        val piles = (1..fastCount).map { Pile("${stationId}F$it", "QR${stationId}F$it", this, true) } +
            (1..slowCount).map { Pile("${stationId}S$it", "QR${stationId}S$it", this, false) }
        val voltage get() = piles.maxOf { it.voltage }
    }

    /** A charging order; the charger's progress is a plain stand-in: it moves on with each status query. */
    class Order(val number: String, val member: Member, val pile: Pile, val verifyType: String, val plate: String?) {
        var state = "启动中"
        val createDate: String = State.time(System.currentTimeMillis())
        var endDate: String? = null
        var kwh = 0.0
        var minutes = 0
        var payment = 0.0
        val elecMoney get() = round2(kwh * pile.station.elecPrice)
        val serviceMoney get() = round2(kwh * pile.station.servicePrice)
        val ongoing get() = state in listOf("启动中", "充电中", "停止中", "结算中")
    }

    /** A movement of a member's charging account; a recharge stays "0" (unpaid) until its payment is made. */
    class Waste(val number: String, val member: Member, val userType: String, val direct: String, val amount: Double) {
        var status = "1"
        val gmtCreate: String = State.time(System.currentTimeMillis())
    }

    class Message(val guid: Long, val member: Member, val title: String, val content: String) {
        var read = false
        val time: String = State.time(System.currentTimeMillis())
    }

    val stations = mutableListOf<Station>()
    val orders = mutableListOf<Order>()
    val wastes = mutableListOf<Waste>()
    val messages = mutableListOf<Message>()

    /** The member of an app user (as login registers it), for a test to seed the account before signing in. */
    fun member(uuid: String) = members.getOrPut(uuid) { Member(uuid, (members.size + 1).toString().padStart(8, '0')) }

    /** An order a member placed on the pile of [qrCode] (as queryStartCharge does); with [kwh] it is charged and settled. */
    fun placeOrder(uuid: String, qrCode: String, kwh: Double? = null): Order {
        val order = Order("CD" + System.currentTimeMillis() + (orders.size + 1), member(uuid), pile(qrCode, null)!!,
            "PERSONAL", null)
        orders += order
        if (kwh != null) {
            order.kwh = kwh; order.minutes = (kwh * 60 / order.pile.power).toInt(); settle(order)
        }
        return order
    }

    /** 图形验证码的文字、短信验证码（编号与码），按手机号 */
    private class SmsCode(val record: String, val code: String)
    private val imageCodes = mutableMapOf<String, String>()
    private val smsCodes = mutableMapOf<String, SmsCode>()
    private val random = java.util.Random()

    /** The text the last image code for [phone] shows, as the user reads it off the picture. */
    fun imageCode(phone: String) = imageCodes[phone]

    /** The SMS code last sent to [phone], as the user reads it on the phone. */
    fun smsCode(phone: String) = smsCodes[phone]?.code

    /** 行政区划中的城市及其拼音（城市检索用）；开通的城市是有电站的城市 */
    private val cities = listOf("北京市" to "beijing", "上海市" to "shanghai", "杭州市" to "hangzhou", "广州市" to "guangzhou",
        "深圳市" to "shenzhen")

    private val clients = mutableMapOf<String, Client>()
    private val accessTokens = mutableMapOf<String, Client>()
    val members = mutableMapOf<String, Member>()

    init {
        reset()
    }

    /** Data afresh; the one registered client is the app with the SDK credentials it is configured with. */
    fun reset() {
        clients.clear(); accessTokens.clear(); members.clear(); imageCodes.clear(); smsCodes.clear(); stations.clear(); orders.clear(); wastes.clear(); messages.clear()
        stations += Station("1001", "MA01", "西湖文化广场充电站", "杭州", "中山北路580号", 30.2810, 120.1700, 0.80, 0.60,
            "停车2小时免费", "0", 2, 2)
        stations += Station("1002", "MA01", "武林广场地下充电站", "杭州", "武林广场1号地下二层", 30.2740, 120.1690, 1.00, 0.40,
            "5元/小时", "1", 1, 3)
        stations += Station("1003", "MA02", "钱江新城充电站", "杭州", "富春路188号", 30.2500, 120.2200, 0.70, 0.50,
            "", "0", 3, 0)
        stations += Station("2001", "MA02", "人民广场充电站", "上海", "人民大道120号", 31.2370, 121.4800, 0.90, 0.60,
            "10元/小时", "1", 2, 2)
        clients[SdkConfig.sourceTag] = Client(SdkConfig.sourceTag, SdkConfig.appKey, SdkConfig.appSecret, SdkConfig.signSalt)
    }

    fun register(r: Router) {
        // 客户端授权：校验客户端凭据，发放访问令牌
        r.post("$API/query_token") { c ->
            val msg = decrypt(c) ?: return@post fail("W40001", "请求解密失败")
            val client = clients[msg.str("clientKey")]
            if (client == null || client.chargeClientKey != msg.str("chargeClientKey") || client.secret != msg.str("clientSecret")) {
                return@post fail("W40003", "客户端授权失败")
            }
            if (!signed(c, client)) return@post fail("W40002", "签名错误")
            val token = UUID.randomUUID().toString().replace("-", "")
            accessTokens[token] = client
            ok(mapOf("AccessToken" to token, "Time" to State.time(System.currentTimeMillis()), "TokenAvaliableTime" to "7200"))
        }
        // 登录：新车主或手机号与已绑定的一致即登记并发放 appstoken；手机号与绑定的不符时要求短信验证（HL009900000000）
        r.post("$API/login") { c ->
            val client = client(c) ?: return@post fail("W40004", "访问令牌无效")
            if (!signed(c, client)) return@post fail("W40002", "签名错误")
            val msg = decrypt(c) ?: return@post fail("W40001", "请求解密失败")
            val uuid = msg.str("uuid")
            val phone = msg.str("phoneNumber")
            if (uuid.isNullOrEmpty() || phone.isNullOrEmpty()) return@post fail("W40005", "用户信息不完整")
            val bound = members[uuid]?.phone
            if (bound != null && bound != phone) return@post fail("HL009900000000", "手机号未验证，请先验证手机号")
            ok(signOn(uuid, phone, msg))
        }
        // 图形验证码：为手机号生成4位数字，记下其文字，回传图片（Base64 PNG）
        r.post("$API/imageCode") { c ->
            val client = client(c) ?: return@post fail("W40004", "访问令牌无效")
            if (!signed(c, client)) return@post fail("W40002", "签名错误")
            val phone = decrypt(c)?.str("phoneNumber") ?: return@post fail("W40001", "请求解密失败")
            val text = (1000 + random.nextInt(9000)).toString()
            imageCodes[phone] = text
            okText(Base64.getEncoder().encodeToString(picture(text)))
        }
        // 短信验证码：图形验证码对上（用过即废）才发，回传验证码编号
        r.post("$API/messageCode") { c ->
            val client = client(c) ?: return@post fail("W40004", "访问令牌无效")
            if (!signed(c, client)) return@post fail("W40002", "签名错误")
            val msg = decrypt(c) ?: return@post fail("W40001", "请求解密失败")
            val phone = msg.str("phoneNumber") ?: return@post fail("W40005", "手机号必须输入")
            val image = msg.str("imageCode")
            if (image.isNullOrEmpty()) return@post fail("W51003", "请输入图形验证码")
            if (imageCodes.remove(phone) != image) return@post fail("W51002", "图形验证码错误")
            val sms = SmsCode((smsCodes.size + 1).toString().padStart(4, '0'), (100000 + random.nextInt(900000)).toString())
            smsCodes[phone] = sms
            okText(sms.record)
        }
        // 授权登录（短信验证后）：验证码与编号对上才绑定该手机号并发放 appstoken
        r.post("$API/authorizationLogin") { c ->
            val client = client(c) ?: return@post fail("W40004", "访问令牌无效")
            if (!signed(c, client)) return@post fail("W40002", "签名错误")
            val msg = decrypt(c) ?: return@post fail("W40001", "请求解密失败")
            val uuid = msg.str("uuid")
            val phone = msg.str("phoneNumber")
            if (uuid.isNullOrEmpty() || phone.isNullOrEmpty()) return@post fail("W40005", "用户信息不完整")
            val sms = smsCodes[phone]
            if (sms == null || sms.code != msg.str("messageCode") || sms.record != msg.str("recordCode")) {
                return@post fail("W51004", "验证码错误")
            }
            smsCodes.remove(phone)
            ok(signOn(uuid, phone, msg))
        }
        registerCharging(r)
    }

    /** 登记车主（uuid）绑定手机号，发放 appstoken；登录应答 */
    private fun signOn(uuid: String, phone: String, msg: JsonObject): Map<String, Any?> {
        val member = member(uuid)
        member.name = msg.str("customerName")
        member.phone = phone
        member.city = msg.str("city")
        member.appToken = UUID.randomUUID().toString().replace("-", "")
        return mapOf("appstoken" to member.appToken, "partyid" to member.partyId, "customername" to member.name,
            "phonenumber" to member.phone, "personphone" to member.phone, "city" to member.city, "headurl" to "")
    }

    private fun client(c: Call) = accessTokens[c.header("Authorization")?.removePrefix("Bearer ")]

    /** The code drawn dark on light as a small PNG. */
    private fun picture(text: String): ByteArray {
        val image = BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE; g.fillRect(0, 0, 80, 30)
        g.color = Color.DARK_GRAY; g.font = Font(Font.MONOSPACED, Font.BOLD, 20); g.drawString(text, 14, 22)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private const val APP = "/gateway/partyH5App/serviceApi/app"
    private const val WALLET = "/gateway/partyH5App/huilianTransaction"

    /** 充电、电站与钱包接口：表单/查询参数明文，应答 {result, msg, code, count, data} 明文 */
    private fun registerCharging(r: Router) {
        // 城市电站列表（分页、排序、筛选）
        r.post("$APP/powerStation/queryCityStation") { c ->
            val found = filtered(c)
            val lat = c.double("latitude"); val lng = c.double("longitude")
            val sorted = when (c.str("querymode")) {
                "DISTANCE" -> found.sortedBy { distance(lat, lng, it) ?: 0.0 }
                "PRICE" -> found.sortedBy { it.elecPrice + it.servicePrice }
                else -> found.sortedWith(compareBy({ -idle(it) }, { distance(lat, lng, it) ?: 0.0 }))
            }
            val skip = c.int("skipCount", 0); val size = c.int("pageSize", 10)
            okPlain(sorted.drop(skip).take(size).map { stationEntry(it, lat, lng) }, sorted.size)
        }
        // 地图上的电站点
        r.get("$APP/powerStation/selectPoisByConditions") { c ->
            okPlain(filtered(c).map { mapOf("stationID" to it.stationId, "operatorID" to it.operatorId, "city" to it.city,
                "address" to it.address, "stationLat" to it.lat.toString(), "stationLng" to it.lng.toString()) })
        }
        // 离我最近的电站
        r.post("$APP/powerStation/getNearest") { c ->
            val lat = c.double("latitude"); val lng = c.double("longitude")
            val sorted = filtered(c).sortedBy { distance(lat, lng, it) ?: 0.0 }
            okPlain(sorted.map { stationEntry(it, lat, lng) }, sorted.size)
        }
        // 价格最低的电站
        r.get("$APP/powerStation/getcheapeststation") { c ->
            val s = filtered(c).minByOrNull { it.elecPrice + it.servicePrice } ?: return@get failPlain("HL0001", "暂无电站")
            okPlain(mapOf("stationID" to s.stationId, "operatorID" to s.operatorId, "city" to s.city, "address" to s.address,
                "stationLat" to s.lat.toString(), "stationLng" to s.lng.toString()))
        }
        // 电站详情
        r.get("$APP/powerStation/getstationdetailbyid") { c ->
            val s = stations.find { it.stationId == c.str("stationid") } ?: return@get failPlain("HL0002", "电站不存在")
            val entry = stationEntry(s, c.double("latitude"), c.double("longitude")).toMutableMap()
            entry["highSpeedConnectorCount"] = s.piles.count { it.fast }.toString()
            entry["lowSpeedConnectorCount"] = s.piles.count { !it.fast }.toString()
            entry["stationLat"] = s.lat.toString(); entry["stationLng"] = s.lng.toString()
            entry["address"] = s.address
            entry["stationLocation"] = s.location
            entry["busineHours"] = "00:00-24:00"
            entry["powers"] = s.piles.map { it.power }.distinct().joinToString(",")
            entry["pictures"] = Gson().toJson(listOf("${c.base}/img/station${s.stationId}a.png", "${c.base}/img/station${s.stationId}b.png"))
            okPlain(entry)
        }
        // 有电站的城市
        r.post("$APP/index/queryAllCity") { _ ->
            okPlain(stations.map { it.city }.distinct().sorted().map { mapOf("name" to it) })
        }
        // 行政区划关键字检索（level 2：城市）：名称或拼音含关键字的城市
        r.post("/gateway/partyH5App/servicePoi/administrativeMapcs/selectAdministrativeByKeyword") { c ->
            member(c) ?: return@post tokenInvalid()
            val keyword = c.str("keyword").orEmpty().trim().lowercase()
            okPlain(cities.filter { (name, pinyin) -> keyword.isNotEmpty() && (keyword in name || keyword in pinyin) }
                .map { mapOf("city" to it.first) })
        }
        // 进行中的订单数
        r.post("$APP/charge/currentOrder") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            okPlain(mapOf("ordercount" to orders.count { it.member == m && it.ongoing }))
        }
        // 扫码：电桩与计费策略
        r.post("$APP/charge/queryEquipBusinessPolicy") { c ->
            member(c) ?: return@post tokenInvalid()
            val pile = pile(c.str("QRCode"), c.str("ConnectorID")) ?: return@post failPlain("HL001100100002", "不支持的二维码")
            okPlain(mapOf("connector" to connector(pile), "qrCode" to pile.qrCode, "PolicyInfos" to listOf(mapOf(
                "StartTime" to "000000", "ElecPrice" to money(pile.station.elecPrice), "SevicePrice" to money(pile.station.servicePrice)))))
        }
        // 结算方式：个人充电卡（余额）
        r.post("$APP/charge/queryChargeVerifyType") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            okPlain(listOf(mapOf("verifyType" to "PERSONAL", "verifyTypeName" to "充电卡", "amount" to round2(m.balance))))
        }
        // 启动充电
        r.post("$APP/charge/queryStartCharge") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val qr = c.str("QRCode")
            if (qr.isNullOrEmpty()) return@post failPlain("HL001100100001", "二维码必须输入")
            val pile = pile(qr, null) ?: return@post failPlain("HL001100100002", "不支持的二维码")
            if (orders.any { it.pile == pile && it.ongoing }) return@post failPlain("HL001100100003", "电桩使用中")
            if (m.balance <= 5) return@post failPlain("HL001100100005", "余额不足")
            val order = Order("CD" + System.currentTimeMillis() + (orders.size + 1), m, pile, c.str("verifyType") ?: "PERSONAL",
                c.str("carPlateNumber"))
            orders += order
            okPlain(mapOf("orderNumber" to order.number, "orderState" to order.state, "qrCode" to pile.qrCode,
                "connector" to connector(pile), "carPlateNumber" to order.plate))
        }
        // 订单状态：电桩进度随每次查询推进（启动中→充电中，停止中→结算中→支付成功）
        r.post("$APP/chargeOrder/selectOrderStatus") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val order = orders.find { it.number == c.str("ordernumber") && it.member == m } ?: return@post failPlain("HL0003", "订单不存在")
            when (order.state) {
                "启动中" -> order.state = "充电中"
                "停止中" -> order.state = "结算中"
                "结算中" -> settle(order)
            }
            okPlain(mapOf("ordernumber" to order.number, "orderstatus" to order.state))
        }
        // 充电状态：充电中每次查询充入一段电量
        r.post("$APP/charge/queryEquipChargeStatus") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val o = orders.find { it.number == c.str("ordernumber") && it.member == m } ?: return@post failPlain("HL0003", "订单不存在")
            if (o.state == "充电中") { o.minutes += 5; o.kwh = round2(o.kwh + o.pile.power * 5 / 60.0) }
            okPlain(mapOf("ConnectorStatus" to 3, "ConnectorID" to o.pile.connectorId, "OrderNumber" to o.number,
                "VoltageA" to o.pile.voltage, "CurrentA" to o.pile.current, "Soc" to minOf(100, 20 + o.minutes),
                "TotalPower" to o.kwh, "ElecMoney" to money(o.elecMoney), "SeviceMoney" to money(o.serviceMoney),
                "TotalMoney" to money(o.elecMoney + o.serviceMoney), "ChargeDuration" to "${o.minutes}分钟",
                "CreateDate" to o.createDate, "PowerStatioNname" to o.pile.station.name, "orderstatus" to o.state))
        }
        // 停止充电
        r.post("$APP/charge/queryStopCharge") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val o = orders.find { it.number == c.str("orderId") && it.member == m } ?: return@post failPlain("HL0003", "订单不存在")
            if (o.state != "充电中") return@post failPlain("HL0004", "订单不在充电中")
            o.state = "停止中"
            okPlain(mapOf("orderNumber" to o.number, "orderState" to o.state))
        }
        // 订单详情（结算单）
        r.post("$APP/chargeOrder/selectChargeInfo") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val o = orders.find { it.number == c.str("chargeorder") && it.member == m } ?: return@post failPlain("HL0003", "订单不存在")
            okPlain(chargeInfo(o))
        }
        // 进行中的订单
        r.post("$APP/chargeOrder/queryChargingOrder") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val list = orders.filter { it.member == m && it.ongoing }.reversed()
            okPlain(list.map { mapOf("ordernumber" to it.number, "huilianchargeorderid" to it.number, "connectorId" to it.pile.connectorId,
                "powerstationname" to it.pile.station.name, "qrCode" to it.pile.qrCode, "status" to it.state,
                "soc" to (20 + it.minutes).toString(), "starttime" to it.createDate, "chargekwh" to it.kwh.toString(),
                "chargeduration" to "${it.minutes}分钟", "realname" to m.name, "partyid" to m.partyId) }, list.size)
        }
        // 充电记录（已结算的订单）
        r.post("$APP/chargeOrder/selectListByCondition") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val list = orders.filter { it.member == m && it.state == "支付成功" }.reversed()
            okPlain(list.drop(c.int("skipCount", 0)).take(c.int("pageSize", 10)).map { mapOf("ordernumber" to it.number,
                "businessnumber" to it.number, "createdate" to it.createDate, "chargekwh" to it.kwh.toString(),
                "payment" to money(it.payment), "operateamount" to money(it.payment), "powerstationname" to it.pile.station.name,
                "partyid" to m.partyId, "verifyType" to it.verifyType) }, list.size)
        }
        // 支付渠道字典
        r.post("/gateway/partyH5App/manageBedrock/bdDictionarycs/selectBdDictionaryList") { c ->
            member(c) ?: return@post tokenInvalid()
            okPlain(if (c.str("parentDictionaryCode") == "PAY_CHANNEL") listOf(mapOf("dictionaryCode" to "CHARGE",
                "dictionaryName" to "传化支付", "parentDictionaryCode" to "PAY_CHANNEL")) else emptyList())
        }
        // 充值预下单：记一笔未支付的充值，返回 H5 支付页
        r.get("$WALLET/paycs/prePayApply") { c ->
            val m = member(c) ?: return@get tokenInvalid()
            val amount = c.double("transactionAmount")?.takeIf { it > 0 } ?: return@get failPlain("HT0001", "充值金额有误")
            val waste = Waste("CZ" + System.currentTimeMillis() + (wastes.size + 1), m, "CHARGE", "IN", round2(amount))
            waste.status = "0"
            wastes += waste
            okPlain(mapOf("businessRecordNumber" to waste.number, "prePayUrl" to "${c.base}/gateway/pay/h5/${waste.number}"))
        }
        // H5 支付页（计费通道，停留在未支付）
        r.get("/gateway/pay/h5/{number}") { c ->
            val waste = wastes.find { it.number == c.path("number") }
            Reply(200, "text/html; charset=utf-8", ("<html><body>充值 ${waste?.let { money(it.amount) }} 元：" +
                "${if (waste?.status == "1") "已支付" else "待支付"}</body></html>").toByteArray(Charsets.UTF_8))
        }
        // 账户明细（只列已完成的）
        r.post("$WALLET/htWastecs/selectHtWasteList") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val list = wastes.filter { it.member == m && (c.str("status") == null || it.status == c.str("status")) }.reversed()
            okPlain(list.drop(c.int("skipCount", 0)).take(c.int("pageSize", 10)).map { mapOf("transfarNumber" to it.number,
                "userType" to it.userType, "transfarDirect" to it.direct, "transactionAmount" to money(it.amount),
                "gmtCreate" to it.gmtCreate, "transactionDate" to it.gmtCreate, "status" to it.status, "bizType" to "CHARGE",
                "partyId" to m.partyId, "customerName" to m.name) }, list.size)
        }
        // 消息中心
        r.post("/gateway/partyH5App/huilianNotification/messageCenterController/pullMsgList") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val list = messages.filter { it.member == m }.reversed()
            okPlain(list.drop(c.int("skipCount", 0)).take(c.int("pageSize", 10)).map { mapOf("guid" to it.guid,
                "appName" to c.str("appName"), "createTime" to it.time, "hasRead" to if (it.read) "1" else "0",
                "messageType" to "bizMessage", "content" to mapOf("guid" to it.guid, "dateTime" to it.time,
                    "notifyTitle" to it.title, "notifyContent" to it.content, "messageType" to "bizMessage")) }, list.size)
        }
        // 标记已读
        r.post("/gateway/partyH5App/huilianNotification/messageCenterController/batchMsgMark") { c ->
            val m = member(c) ?: return@post tokenInvalid()
            val guids = c.str("guidList").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
            val marked = messages.filter { it.member == m && it.guid in guids }
            if (marked.isEmpty()) return@post failPlain("HN0001", "消息不存在")
            marked.forEach { it.read = true }
            mapOf("result" to "success", "msg" to "success", "code" to "0")
        }
        // 充电账户余额
        r.get("$WALLET/htAccountcs/selectAccountAmount") { c ->
            val m = member(c) ?: return@get tokenInvalid()
            okPlain(mapOf("accountType" to (c.str("accountType") ?: "CHARGE"), "accountTypeName" to "充电账户",
                "amount" to money(m.balance), "availableAmount" to money(m.balance)))
        }
    }

    private fun settle(o: Order) {
        o.payment = round2(o.elecMoney + o.serviceMoney)
        o.member.balance = round2(o.member.balance - o.payment)
        o.endDate = State.time(System.currentTimeMillis())
        o.state = "支付成功"
        wastes += Waste("HT" + o.number, o.member, "CHARGE_EVCS", "OUT", o.payment)
        messages += Message(messages.size + 1L, o.member, "充电完成",
            "您在${o.pile.station.name}的充电订单${o.number}已结算，充电${o.kwh}度，扣款${money(o.payment)}元")
    }

    private fun chargeInfo(o: Order) = mapOf("ordernumber" to o.number, "powerstationname" to o.pile.station.name,
        "chargepilecode" to o.pile.connectorId, "starttime" to o.createDate, "endtime" to o.endDate, "orderstate" to o.state,
        "payment" to money(o.payment), "orderamount" to money(o.payment), "electricityfeetotal" to money(o.elecMoney),
        "servicefeetotal" to money(o.serviceMoney), "ratedvoltage" to "${o.pile.voltage}V", "ratedcurrent" to "${o.pile.current}A",
        "ratedpower" to "${o.pile.power}kW", "chargekwh" to o.kwh.toString(), "chargeduration" to "${o.minutes}分钟",
        "verifyType" to o.verifyType, "verifyTypeName" to "充电卡", "carplatenumber" to o.plate,
        "powerstationcity" to o.pile.station.city, "realname" to o.member.name, "mobilenumber" to o.member.phone,
        "chargedetails" to listOf(mapOf("starttime" to o.createDate, "endtime" to (o.endDate ?: o.createDate),
            "chargepower" to o.kwh.toString(), "detaileleemoney" to money(o.elecMoney), "detailservicemoney" to money(o.serviceMoney))))

    private fun member(c: Call): Member? = c.str("app_stoken")?.let { t -> members.values.find { it.appToken == t } }

    private fun pile(qr: String?, connectorId: String?) =
        stations.flatMap { it.piles }.find { (qr != null && it.qrCode == qr) || (connectorId != null && it.connectorId == connectorId) }

    private fun connector(p: Pile) = mapOf("connectorid" to p.connectorId, "powerstationname" to p.station.name,
        "connectortypename" to if (p.fast) "直流快充" else "交流慢充", "isfast" to if (p.fast) "1" else "0",
        "nationalstandardname" to "2015国标", "power" to p.power.toString(), "voltageupperlimits" to p.voltage.toString(),
        "voltagelowerlimits" to "0", "electriccurrent" to p.current.toString())

    /** Stations of the asked city passing the voltage and parking filters the map sends. */
    private fun filtered(c: Call): List<Station> {
        val city = c.str("city")?.removeSuffix("市")
        val min = c.double("minvoltage"); val max = c.double("maxvoltage")
        val location = c.str("stationLocation")
        return stations.filter { s ->
            (city.isNullOrEmpty() || s.city == city) && (min == null || s.voltage >= min) && (max == null || s.voltage <= max) &&
                (location.isNullOrEmpty() || s.location == location)
        }
    }

    private fun idle(s: Station) = s.piles.count { p -> orders.none { it.pile == p && it.ongoing } }

    private fun stationEntry(s: Station, lat: Double?, lng: Double?): Map<String, Any?> {
        fun status(fast: Boolean): Map<String, Int> {
            val piles = s.piles.filter { it.fast == fast }
            val busy = piles.count { p -> orders.any { it.pile == p && it.ongoing } }
            return mapOf("idle" to piles.size - busy, "occupy_charging" to busy, "offline" to 0, "breakdown" to 0)
        }
        return mapOf("stationID" to s.stationId, "operatorID" to s.operatorId, "stationName" to s.name, "city" to s.city,
            "stationLat" to s.lat, "stationLng" to s.lng, "elecPrice" to money(s.elecPrice), "servicePrice" to money(s.servicePrice),
            "parkFee" to s.parkFee.ifEmpty { null }, "highSpeedConnectorCount" to s.piles.count { it.fast },
            "lowSpeedConnectorCount" to s.piles.count { !it.fast }, "stationStatus" to "50", "discount" to 10,
            "voltageUpperLimits" to s.voltage.toString(), "distance" to distance(lat, lng, s)?.let { "%.0f".format(it) },
            "connectorstatus" to mapOf("fast" to status(true), "slow" to status(false)))
    }

    /** Great-circle distance (m) from the asked point; null without a point. */
    private fun distance(lat: Double?, lng: Double?, s: Station): Double? {
        if (lat == null || lng == null) return null
        val dLat = Math.toRadians(s.lat - lat); val dLng = Math.toRadians(s.lng - lng)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(s.lat)) * Math.sin(dLng / 2).let { it * it }
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }

    private fun round2(v: Double) = Math.round(v * 100) / 100.0

    private fun money(v: Double) = "%.2f".format(v)

    private fun okPlain(data: Any?, count: Int? = null) =
        mapOf("result" to "success", "msg" to "成功", "code" to "0", "count" to count?.toString(), "data" to data)

    private fun failPlain(code: String, msg: String) = mapOf("result" to "fail", "msg" to msg, "code" to code)

    private fun tokenInvalid() = failPlain("W40004", "登录已失效，请重新登录")

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun ok(data: Any?) = okText(Gson().toJson(data))

    /** data: the text itself encrypted with the private key. */
    private fun okText(text: String) = mapOf("result" to "success", "msg" to "成功", "code" to "0",
        "data" to crypt(Cipher.ENCRYPT_MODE, keys.private, text.toByteArray(Charsets.UTF_8), 117)
            .let { Base64.getEncoder().encodeToString(it) })

    private fun fail(code: String, msg: String) = mapOf("result" to "fail", "msg" to msg, "code" to code)

    private fun signed(c: Call, client: Client): Boolean {
        val mac = Mac.getInstance("HmacMD5").apply { init(SecretKeySpec(client.salt.toByteArray(), "HmacMD5")) }
        val hex = mac.doFinal(("requestMsg" + c.str("requestMsg") + "timestamp" + c.str("timestamp")).toByteArray())
            .joinToString("") { "%02x".format(it) }
        return hex == c.str("sign")
    }

    private fun decrypt(c: Call): JsonObject? = runCatching {
        val plain = crypt(Cipher.DECRYPT_MODE, keys.private, Base64.getDecoder().decode(c.str("requestMsg")), 128)
        JsonParser.parseString(String(plain, Charsets.UTF_8)).asJsonObject
    }.getOrNull()

    /** RSA/ECB/PKCS1Padding block by block: 117 plain bytes make one 128-byte block of a 1024-bit key. */
    private fun crypt(mode: Int, key: Key, data: ByteArray, block: Int): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(mode, key) }
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < data.size) {
            out.write(cipher.doFinal(data, offset, minOf(block, data.size - offset)))
            offset += block
        }
        return out.toByteArray()
    }
}
