// Part of the stand-in of the app's API server (see AppApi): the vehicle tab's further endpoints — the telematics
// platform's trips (each vehicle's recorded trips with their track and bad-driving events; totals, lists and
// behaviour summaries computed from them for a period), OTA upgrade tasks (an offered package, its preconditions
// checked against the car's state in VehicleApi, install starting it), OCR of the licence (the text of the file uploaded
// through DiscoverApi is read for the licence's fields), binding a car to the signed-in user (State.vehicles) and the owner's
// real-name registration of a car (an auth token, then name and ID number checked; the car's authStatus becomes 2).
package com.jallaza.standin

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

object VehicleMoreApi {
    private const val P = "/api/app/"

    /** A bad-driving event: behaviour key (ACCELERATE, TURN, …), where (WGS-84) and when. */
    class Event(val behavior: String, val lat: Double, val lng: Double, val time: Long)

    /** A recorded trip: track points {lat, lng} (WGS-84), evenly spaced in time from start to end. */
    class Trip(val vin: String, val start: Long, val end: Long, val mileage: Double, val points: List<DoubleArray>,
               val events: List<Event> = emptyList())

    /** An upgrade task of a vehicle; status 109 offered, 113 installing (started at [startedAt]). */
    class Upgrade(val vin: String, val taskCarId: String, val title: String, val content: String) {
        var status = "109"
        var startedAt = 0L
    }

    /** Minutes an installation takes; the progress grows with the time since it started. */
    const val INSTALL_MINUTES = 30

    val trips = mutableListOf<Trip>()
    val upgrades = mutableMapOf<String, Upgrade>()
    /** Real-name platform tokens: token to (user uuid, expiry millis). */
    private val authTokens = mutableMapOf<String, Pair<String, Long>>()

    fun reset() {
        trips.clear(); upgrades.clear(); authTokens.clear()
    }

    /** Offers a new package to the vehicle. */
    fun offerUpgrade(vin: String, title: String, content: String): Upgrade =
        Upgrade(vin, UUID.randomUUID().toString().replace("-", ""), title, content).also { upgrades[vin] = it }

    /** Config value VEHICLE_JOURNEY: 1 when the platform has trips of the vehicle. */
    fun journey(vin: String) = if (trips.any { it.vin == vin }) 1 else 0

    /** Config value OTA_INTERACTION: 1 when an upgrade task was issued to the vehicle. */
    fun ota(vin: String) = if (upgrades.containsKey(vin)) 1 else 0

    fun register(r: Router) {
        r.post(P + "tsp/getDrivingTripTotal") { tripTotal(it) }
        r.post(P + "tsp/getDrivingTripDetail") { tripDetail(it) }
        r.post(P + "tsp/getDrivingBehaviorSummary") { behaviorSummary(it) }
        r.post(P + "tsp/vehicles/queryUpgrade") { queryUpgrade(it) }
        r.post(P + "tsp/vehicles/updateInformation") { updateInformation(it) }
        r.post(P + "ocr/extract") { ocr(it) }
        r.post(P + "account/usercar/v2/userBindCar") { bind(it) }
        r.get(P + "authentication/getAuthToken") { authToken(it) }
        r.post(P + "authentication/realNameReg") { realNameReg(it) }
    }

    private fun parse(text: String?): Long? =
        text?.let { runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(it)!!.time }.getOrNull() }

    /**
     * The period asked for: type 1 this week (from Monday), 2 this month, 0 everything (or today where [zeroIsToday]);
     * without a type, startDate..endDate. Null when the dates cannot be read.
     */
    private fun period(c: Call, zeroIsToday: Boolean): LongRange? {
        val now = System.currentTimeMillis()
        val day = Calendar.getInstance().apply {
            timeInMillis = now; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        return when (c.str("type")) {
            "0" -> if (zeroIsToday) day.timeInMillis..now else Long.MIN_VALUE..Long.MAX_VALUE
            "1" -> {
                val back = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7
                day.add(Calendar.DAY_OF_MONTH, -back); day.timeInMillis..now
            }
            "2" -> { day.set(Calendar.DAY_OF_MONTH, 1); day.timeInMillis..now }
            else -> {
                val start = parse(c.str("startDate")) ?: return null
                val end = parse(c.str("endDate")) ?: return null
                start..end
            }
        }
    }

    /** The owner's (or, of a fleet car, its captain's) trips of the period, or the failure answer. */
    private fun tripsOf(c: Call, zeroIsToday: Boolean): Pair<List<Trip>?, Any?> {
        val vin = c.str("vin").orEmpty()
        val (vehicle, failure) = if (FenceApi.captainOf(c, vin)) State.vehicles.first { it.vin == vin } to null else VehicleApi.owned(c)
        vehicle ?: return null to failure
        val range = period(c, zeroIsToday) ?: return null to AppApi.fail("时间格式错误")
        return trips.filter { it.vin == vehicle.vin && it.start in range } to null
    }

    /** "H:mm:ss" */
    private fun duration(millis: Long): String {
        val s = millis / 1000
        return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    private fun round1(v: Double) = Math.round(v * 10) / 10.0

    private fun tripTotal(c: Call): Any {
        val (list, failure) = tripsOf(c, zeroIsToday = false)
        list ?: return failure!!
        return AppApi.ok(listOf(mapOf(
            "mileage" to round1(list.sumOf { it.mileage }),
            "duration" to duration(list.sumOf { it.end - it.start }),
            "behaviorFrequency" to list.sumOf { it.events.size },
            "vehicleFrequency" to list.size
        )))
    }

    private fun tripDetail(c: Call): Any {
        val (list, failure) = tripsOf(c, zeroIsToday = true)
        list ?: return failure!!
        return AppApi.ok(list.map { t ->
            val step = if (t.points.size > 1) (t.end - t.start) / (t.points.size - 1) else 0
            mapOf(
                "startTime" to State.time(t.start), "endTime" to State.time(t.end),
                "startLatitude" to t.points.first()[0], "startLongitude" to t.points.first()[1],
                "endLatitude" to t.points.last()[0], "endLongitude" to t.points.last()[1],
                "mileage" to t.mileage, "duration" to duration(t.end - t.start),
                // 轨迹与不良驾驶事件均为 JSON 文本
                "tudeList" to Reply.gson.toJson(t.points.mapIndexed { i, p ->
                    mapOf("lat" to p[0], "lng" to p[1], "t" to t.start + i * step)
                }),
                "attention" to Reply.gson.toJson(t.events.map {
                    mapOf("reason" to it.behavior, "latitude" to it.lat, "longitude" to it.lng, "notificationDateTime" to State.time(it.time))
                }),
                "attentionTime" to t.events.size
            )
        })
    }

    private fun behaviorSummary(c: Call): Any {
        val (list, failure) = tripsOf(c, zeroIsToday = false)
        list ?: return failure!!
        return AppApi.ok(listOf(mapOf("behaviorTuteList" to list.flatMap { it.events }.map {
            mapOf("badDrivingBehavior" to it.behavior, "triggerLatitude" to it.lat, "triggerLongitude" to it.lng,
                "triggertime" to State.time(it.time))
        })))
    }

    /** Conditions the car must meet before installing, from its state on the platform. */
    private fun unmet(vin: String): List<String> {
        val s = VehicleApi.car(vin)
        val out = mutableListOf<String>()
        if (s.soc < 30f) out += "电量不低于30%"
        if (s.charging) out += "车辆未在充电"
        if (!s.locked) out += "车门已上锁"
        return out
    }

    /** No task: data null. A task offered while conditions are unmet answers 112 with what is missing. */
    private fun queryUpgrade(c: Call): Any {
        val (vehicle, failure) = VehicleApi.owned(c)
        vehicle ?: return failure!!
        val u = upgrades[vehicle.vin] ?: return AppApi.ok(null)
        val elapsed = System.currentTimeMillis() - u.startedAt
        val progress = if (u.status == "113") minOf(100.0, elapsed * 100.0 / (INSTALL_MINUTES * 60_000)) else 0.0
        if (u.status == "113" && progress >= 100.0) u.status = "114"
        val unmet = if (u.status == "109") unmet(vehicle.vin) else emptyList()
        return AppApi.ok(mapOf(
            "vin" to vehicle.vin, "taskCarId" to u.taskCarId, "status" to (if (unmet.isEmpty()) u.status else "112"),
            "progress" to progress, "preconditions" to unmet,
            "vehVerExplain" to mapOf("title" to u.title, "content" to u.content)
        ))
    }

    /** body {vin, result "0" (agreed to install), taskcarId}: starts the installation. */
    private fun updateInformation(c: Call): Any {
        val (vehicle, failure) = VehicleApi.owned(c)
        vehicle ?: return failure!!
        val u = upgrades[vehicle.vin]?.takeIf { it.taskCarId == c.str("taskcarId") } ?: return AppApi.fail("升级任务不存在")
        if (u.status != "109") return AppApi.fail("升级任务已在进行")
        val unmet = unmet(vehicle.vin)
        if (unmet.isNotEmpty()) return AppApi.fail("不满足升级条件：" + unmet.joinToString("、"))
        if (c.str("result") != "0") return AppApi.fail("未同意升级")
        u.status = "113"
        u.startedAt = System.currentTimeMillis()
        return AppApi.ok(null, "升级指令已下发")
    }

    /** The licence's fields read from the uploaded file named by "image": lines "label：value" (or label and value). */
    private fun ocr(c: Call): Any {
        AppApi.user(c) ?: return AppApi.unauthorized
        val bytes = c.str("image")?.substringAfterLast('/')?.let { DiscoverApi.files[it] } ?: return AppApi.fail("图片不存在")
        val text = String(bytes, Charsets.UTF_8)
        fun field(vararg labels: String): String = text.lines().firstNotNullOfOrNull { line ->
            labels.firstOrNull { line.trim().startsWith(it) }?.let { line.trim().removePrefix(it).trim(' ', ':', '：') }
        }.orEmpty()
        val vin = field("车辆识别代号", "VIN").uppercase(Locale.US)
        if (!Regex("[A-HJ-NPR-Z0-9]{17}").matches(vin)) return AppApi.fail("未识别到行驶证，请重新上传")
        return AppApi.ok(mapOf(
            "vin" to vin, "plate_num" to field("号牌号码"), "engine_num" to field("发动机号码"),
            "vehicle_type" to field("车辆类型"), "owner" to field("所有人"), "use_character" to field("使用性质"),
            "addr" to field("住址"), "model" to field("品牌型号"), "register_date" to field("注册日期"),
            "issue_date" to field("发证日期"), "config_str" to "face", "request_id" to UUID.randomUUID().toString(),
            "success" to "true"
        ))
    }

    /** Binds the vin to the signed-in user; a vin bound to this user is answered as done, to another user refused. */
    private fun bind(c: Call): Any {
        val user = AppApi.user(c) ?: return AppApi.unauthorized
        val vin = c.str("vin").orEmpty().uppercase(Locale.US)
        if (vin.length != 17) return AppApi.fail("车架号格式错误")
        val plate = c.str("plateNo").orEmpty()
        if (plate.isEmpty()) return AppApi.fail("车牌号不能为空")
        val existing = State.vehicles.firstOrNull { it.vin == vin }
        val reply = mutableMapOf<String, Any?>(
            "userId" to user.uuid, "vin" to vin, "plateNo" to plate, "carSign" to plate, "phoneNo" to user.phone,
            "engineNo" to c.str("engineNo"), "licenseImg" to c.str("licenseImg"), "model" to c.str("model"),
            "commitTime" to State.time(System.currentTimeMillis())
        )
        when {
            existing?.ownerUuid == user.uuid -> reply["automaticRejectReason"] = "车辆已绑定成功，无需继续绑定"
            existing?.ownerUuid != null -> return AppApi.fail("该车辆已被其他用户绑定")
            existing != null -> { existing.ownerUuid = user.uuid; existing.plate = plate }
            else -> State.vehicles += State.Vehicle(vin, user.uuid, plate, c.str("model").orEmpty(), "华菱", c.str("vehicleType").orEmpty(),
                "8986" + vin.takeLast(8))
        }
        reply["status"] = "1"
        return AppApi.ok(reply)
    }

    /** A token of the real-name platform for the signed-in user, valid two hours. */
    private fun authToken(c: Call): Any {
        val user = AppApi.user(c) ?: return AppApi.unauthorized
        val token = UUID.randomUUID().toString().replace("-", "")
        val expires = System.currentTimeMillis() + 2 * 3600_000L
        authTokens[token] = user.uuid to expires
        return AppApi.ok(mapOf("token" to token, "expiredMills" to expires))
    }

    /** An 18-digit resident ID number with its check character (GB 11643). */
    private fun validId(id: String): Boolean {
        if (!Regex("\\d{17}[0-9Xx]").matches(id)) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
        return "10X98765432"[sum % 11] == id[17].uppercaseChar()
    }

    /** body {token, request_data{brandid, vin, iccid, username, ownercertid}}: registers the owner of the car. */
    private fun realNameReg(c: Call): Any {
        val user = AppApi.user(c) ?: return AppApi.unauthorized
        val auth = authTokens[c.str("token")]
        if (auth == null || auth.first != user.uuid || auth.second < System.currentTimeMillis()) return AppApi.fail("认证令牌无效，请重试")
        val data = c.body.get("request_data")?.takeIf { it.isJsonObject }?.asJsonObject ?: return AppApi.fail("参数错误")
        fun field(name: String) = data.get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val vehicle = State.vehicles.firstOrNull { it.vin == field("vin") && it.ownerUuid == user.uuid && it.iccid == field("iccid") }
            ?: return AppApi.fail("未找到该车辆")
        if (!Regex("[\\u4e00-\\u9fa5·]{2,20}").matches(field("username"))) return AppApi.fail("车主姓名有误")
        if (!validId(field("ownercertid"))) return AppApi.fail("身份证号校验失败")
        vehicle.authStatus = "2"
        return AppApi.ok(emptyMap<String, Any>())
    }
}
