// Part of the stand-in of the app's API server (see AppApi, StandInServer): more of the mine tab's calls — the
// installation package of the newest version (State.appVersion) to download, the feedback kept here (its photos go
// through DiscoverApi's uploads), my cars (list, real-name status, unbind) on State.vehicles, and the enterprise certification:
// a tenant is a fleet (State.fleets, by company name) and its vehicles are those of its members; the video terminals of
// the vehicles (SIM number and cameras, given to the app with the vehicle list) with their live streams, recordings and
// sentry alarms kept here.
package com.jallaza.standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import java.text.SimpleDateFormat
import java.util.Locale

object MineMoreApi {
    private const val P = "/api/app/"

    class Feedback(val uuid: String, val mobile: String, val nickName: String, val text: String, val pics: List<String>)

    class EntAuth(val uuid: String, val fields: Map<String, String>, val vins: List<String>)

    /** A vehicle's video terminal: its SIM number and cameras (channel to name). */
    class Terminal(val sim: String, val cameras: Map<String, String>)

    /** A video a terminal's camera recorded; times in epoch millis. */
    class Recording(val sim: String, val ch: String, val start: Long, val end: Long)

    /** A sentry alarm a terminal detected, with its video. */
    class Alarm(val sim: String, val time: Long)

    /** Terminals by vin. */
    val terminals = mutableMapOf<String, Terminal>()
    val recordings = mutableListOf<Recording>()
    val alarms = mutableListOf<Alarm>()

    val feedbacks = mutableListOf<Feedback>()
    val entAuths = mutableListOf<EntAuth>()

    fun reset() {
        synchronized(State) {
            feedbacks.clear(); entAuths.clear(); terminals.clear(); recordings.clear(); alarms.clear()
        }
    }

    fun register(r: Router) {
        // 新版本安装包
        r.get("/apk/{name}") { apk(it.path("name")) }
        // 上传文件、取回文件、意见反馈
        r.post(P + "account/users/feedback") { feedback(it) }
        // 我的车辆
        r.post(P + "vc/vehicles/myVehicles/{uuid}") { myVehicles(it) }
        r.post(P + "authentication/queryRealNameStatus") { realNameStatus(it) }
        r.post(P + "vc/vehicles/unbind") { unbind(it) }
        // 企业认证
        r.post(P + "vc/vehicles/getVinByTenantName") { tenantVehicles(it) }
        r.post(P + "authentication/enterpriseBatchRealNameReg") { entAuth(it) }
        // 摄像头：实时画面、历史视频、哨兵异常视频
        r.post(P + "sentinel/vehicles/media/play") { mediaPlay(it) }
        r.post(P + "sentinel/vehicles/media/list") { mediaList(it) }
        r.post(P + "sentinel/vehicles/media/alarm") { mediaAlarm(it) }
    }

    /** The vehicle's cameras as the vehicle list gives them: the JSON text of [{"ch","name"}], "" without a terminal. */
    fun camerasJson(vin: String): String =
        terminals[vin]?.let { t -> Gson().toJson(t.cameras.map { mapOf("ch" to it.key, "name" to it.value) }) }.orEmpty()

    /** The terminal with this SIM number on a vehicle of the signed-in user, or the failure answer. */
    private fun terminal(c: Call, sim: String?): Pair<Terminal?, Any?> {
        val u = AppApi.user(c) ?: return null to AppApi.unauthorized
        val entry = terminals.entries.firstOrNull { it.value.sim == sim } ?: return null to AppApi.fail("未找到该终端")
        if (State.vehicles.none { it.vin == entry.key && it.ownerUuid == u.uuid }) return null to AppApi.fail("无权查看该车辆的视频")
        return entry.value to null
    }

    private val timeFormat get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    /** A time "yyyy-MM-dd HH:mm:ss", or a day "yyyy-MM-dd" (its start, or its end when [endOfDay]). */
    private fun parseTime(text: String?, endOfDay: Boolean): Long? {
        if (text.isNullOrEmpty()) return null
        runCatching { return timeFormat.parse(text).time }
        val day = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(text).time }.getOrNull() ?: return null
        return if (endOfDay) day + 86_400_000L - 1 else day
    }

    /** The live stream of one camera: its address ends with the channel. */
    private fun mediaPlay(c: Call): Any {
        val (t, failure) = terminal(c, c.str("clientId"))
        t ?: return failure!!
        val ch = c.str("channelNo").orEmpty()
        if (ch !in t.cameras) return AppApi.fail("该通道没有摄像头")
        return AppApi.ok(mapOf("streamUrl" to "${c.base}/live/${t.sim}/$ch", "mediaCommand" to "0", "resultCode" to "0"))
    }

    /** One page (current from 1, size) of the channel's recordings that start between the days startTime and endTime. */
    private fun mediaList(c: Call): Any {
        val (t, failure) = terminal(c, c.str("clientId"))
        t ?: return failure!!
        val from = parseTime(c.str("startTime"), false) ?: return AppApi.fail("startTime 格式不正确")
        val to = parseTime(c.str("endTime"), true) ?: return AppApi.fail("endTime 格式不正确")
        val all = recordings.filter { it.sim == t.sim && it.ch == c.str("channelNo") && it.start in from..to }.sortedBy { it.start }
        val size = c.int("size", 20).coerceAtLeast(1)
        val current = c.int("current", 1).coerceAtLeast(1)
        return AppApi.ok(mapOf("total" to all.size, "records" to all.drop((current - 1) * size).take(size).map {
            mapOf(
                "startTime" to timeFormat.format(it.start), "endTime" to timeFormat.format(it.end),
                "url" to "${c.base}/video/${t.sim}/${it.ch}-${it.start}.mp4"
            )
        }))
    }

    /** The terminal's sentry alarms between startTime and endTime, newest first. */
    private fun mediaAlarm(c: Call): Any {
        val (t, failure) = terminal(c, c.str("simId"))
        t ?: return failure!!
        if (c.str("alarmName") != "sentryAlarm") return AppApi.ok(emptyList<Any>())
        val from = parseTime(c.str("startTime"), false) ?: return AppApi.fail("startTime 格式不正确")
        val to = parseTime(c.str("endTime"), true) ?: return AppApi.fail("endTime 格式不正确")
        return AppApi.ok(alarms.filter { it.sim == t.sim && it.time in from..to }.sortedByDescending { it.time }.map {
            mapOf("startTime" to timeFormat.format(it.time), "fileUrl" to "${c.base}/video/${t.sim}/alarm-${it.time}.mp4")
        })
    }

    /** The package of the newest version, glinx-<version>.apk: its bytes tell the version. */
    fun apkBytes(version: String): ByteArray =
        ("glinx $version\n").repeat(512).toByteArray(Charsets.UTF_8)

    private fun apk(name: String): Reply =
        if (name == "glinx-${State.appVersion}.apk") Reply(200, "application/vnd.android.package-archive", apkBytes(State.appVersion))
        else Reply.json(AppApi.fail("文件不存在", "404"), 404)

    /** picUrl is the JSON text of the list of picture addresses. */
    private fun feedback(c: Call): Any {
        val u = State.userByUuid(c.str("uuid").orEmpty()) ?: return AppApi.unauthorized
        val text = c.str("feedback").orEmpty()
        val pics = c.str("picUrl")?.let { Gson().fromJson(it, Array<String>::class.java).toList() }.orEmpty()
        if (text.isBlank() && pics.isEmpty()) return AppApi.fail("提交的意见反馈不能为空")
        if (text.length > 100) return AppApi.fail("意见反馈不能超过100字")
        feedbacks += Feedback(u.uuid, c.str("mobileNo").orEmpty(), c.str("nickName").orEmpty(), text, pics)
        return AppApi.ok(emptyMap<String, Any>(), "提交成功")
    }

    /** true when the code is the one last sent to the phone for this type (it is then used up). */
    private fun myVehicles(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        if (c.path("uuid") != u.uuid) return AppApi.fail("无权查看该用户的车辆")
        return AppApi.ok(State.vehicles.filter { it.ownerUuid == u.uuid }.map {
            mapOf(
                "vin" to it.vin, "vehPlate" to it.plate, "vehModel" to it.model, "brandName" to it.brandName,
                "brandSeries" to it.brandSeries, "iccid" to it.iccid, "source" to it.source, "authStatus" to it.authStatus,
                "imageUrl" to c.base + "/img/vehicle-${it.vin}.png"
            )
        })
    }

    private fun statusText(status: String) = when (status) {
        "0" -> "未实名认证"
        "1", "4" -> "实名认证审核中"
        "2" -> "已实名认证"
        "3" -> "实名认证未通过"
        else -> "车辆绑定中"
    }

    /** The real-name status of the vehicle that request_data names by vin and iccid. */
    private fun realNameStatus(c: Call): Any {
        AppApi.user(c) ?: return AppApi.unauthorized
        val data = c.body.getAsJsonObject("request_data") ?: return AppApi.fail("request_data 不能为空")
        val vin = data.get("vin")?.asString.orEmpty()
        val iccid = data.get("iccid")?.asString.orEmpty()
        val v = State.vehicles.firstOrNull { it.vin == vin && it.iccid == iccid } ?: return AppApi.fail("未找到该车辆")
        return AppApi.ok(mapOf("isrealname" to v.authStatus, "description" to statusText(v.authStatus)))
    }

    /** The owner unbinds the car: it has no owner and no real-name certification any more. */
    private fun unbind(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        if (c.str("userId") != u.uuid) return AppApi.fail("无权解绑该车辆")
        val v = State.vehicles.firstOrNull { it.vin == c.str("vin") && it.ownerUuid == u.uuid }
            ?: return AppApi.fail("未找到该车辆")
        v.ownerUuid = null
        v.authStatus = "0"
        return AppApi.ok("解绑成功")
    }

    private fun tenant(name: String?): State.Fleet? = State.fleets.firstOrNull { it.comName == name }

    private fun tenantVehiclesOf(fleet: State.Fleet) = State.vehicles.filter { it.ownerUuid != null && it.ownerUuid in fleet.members }

    /**
     * A vehicle's place in the enterprise certification: 2 not certified and 3 refused (both may be chosen), 0 certified,
     * in review or binding (not to be chosen).
     */
    private fun entStatus(v: State.Vehicle) = when (v.authStatus) {
        "0" -> 2
        "3" -> 3
        else -> 0
    }

    /** The tenant's vehicles, as the JSON text of a list. */
    private fun tenantVehicles(c: Call): Any {
        AppApi.user(c) ?: return AppApi.unauthorized
        val fleet = tenant(c.str("tenantName")) ?: return AppApi.fail("未找到该企业")
        return AppApi.ok(Gson().toJson(tenantVehiclesOf(fleet).map {
            mapOf("vin" to it.vin, "iccid" to it.iccid, "status" to entStatus(it), "auditdesc" to statusText(it.authStatus))
        }))
    }

    /** Keeps the certification and puts each chosen vehicle of the tenant in review. */
    private fun entAuth(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val keys = listOf(
            "ownercertid", "username", "gender", "phoneNum", "licensecode", "comname", "comaddress", "comtype",
            "industryType", "facePic", "backPic", "entPic", "indPic"
        )
        val fields = keys.associateWith { c.str(it).orEmpty() }
        keys.firstOrNull { fields[it].isNullOrEmpty() }?.let { return AppApi.fail("$it 不能为空") }
        val fleet = tenant(fields["comname"]) ?: return AppApi.fail("未找到该企业")
        val chosen = (c.body.get("vehicles") as? JsonArray)?.map { it.asJsonObject.get("vin").asString }.orEmpty()
        if (chosen.isEmpty()) return AppApi.fail("请选择需要认证的车辆")
        val vehicles = chosen.map { vin ->
            val v = tenantVehiclesOf(fleet).firstOrNull { it.vin == vin } ?: return AppApi.fail("车辆 $vin 不属于该企业")
            if (entStatus(v) == 0) return AppApi.fail("车辆 $vin 不能认证")
            v
        }
        vehicles.forEach { it.authStatus = "1" }
        entAuths += EntAuth(u.uuid, fields, chosen)
        return AppApi.ok(null, "提交成功")
    }
}
