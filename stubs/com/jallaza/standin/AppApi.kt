// Stand-in of the app's API server (ApiService, @BaseUrl https://app-test.example/api/app/, so every path starts with
// /api/app/): answers from State in the app's BaseResponse form {"code":"200","msg":"…","data":…}; a failure has another
// code and a msg, "401" when the `token` header names no signed-in user.
package com.jallaza.standin

import java.util.Base64

object AppApi {
    private const val P = "/api/app/"

    fun register(r: Router) {
        // 启动：广告、隐私政策版本、最新版本
        r.get(P + "bbs/mileage/index") { splashAd(it) }
        r.post(P + "account/privacy/getPublicNotice") { policyVersion(it) }
        r.get(P + "cms/version/getLastestVersion") { lastVersion(it) }
        // 发现：推荐、资讯、活动
        r.post(P + "advertisement/list") { banners(it) }
        r.post(P + "cms/fast/entrance/list") { entrances(it) }
        r.post(P + "cms/recommendation/list") { recommends(it) }
        r.get(P + "cms/consult/classify/list") { newsClasses(it) }
        r.post(P + "cms/consult/list") { news(it) }
        r.post(P + "cms/activity/page") { activityPage(it) }
        r.post(P + "cms/activity/list") { activityList(it) }
        // 车辆
        r.post(P + "vc/vehicles/list") { vehicles(it) }
        r.get(P + "fleet/information/{uuid}") { fleets(it) }
        // 商城
        r.post(P + "mall/getMallUrl/{urlType}") { mallUrl(it) }
        r.post(P + "mall/getEncryptToken") { encryptToken(it) }
        // 服务站
        r.post(P + "developServiceStation/getCity") { nearestCity(it) }
        r.post(P + "developServiceStation/getAllList") { serviceStations(it) }
        r.post(P + "operatorStation/getAllList") { operatorStations(it) }
        // 我的
        r.get(P + "account/users/{userId}") { userInfo(it) }
        r.get(P + "bbs/users/count/{authorUuid}") { userCounts(it) }
        r.get(P + "userPoint/userPointQuery") { userSign(it) }
        // 账号
        r.post(P + "user/login/pwd") { login(it) }
        r.post(P + "message/push/sms") { sendSms(it) }
        r.post(P + "user/login/sms") { smsLogin(it) }
        r.post(P + "account/users/resetPassword") { resetPassword(it) }
        r.post(P + "user/logout") { logout(it) }
        r.post(P + "user/refreshToken") { refreshToken(it) }
        // 推送：设备登记（按设备号保存，登出后类型变为 LOGOUT）
        r.post(P + "account/device/saveOrUpdate") { saveDevice(it) }
    }

    private fun saveDevice(c: Call): Any {
        val deviceNo = c.str("deviceNo") ?: return fail("deviceNo 不能为空")
        State.devices[deviceNo] = State.Device(deviceNo, c.intOrNull("type") ?: 0, c.str("uuid"))
        return ok(null)
    }

    fun ok(data: Any?, msg: String = "success") = mapOf("code" to "200", "msg" to msg, "data" to data)

    fun fail(msg: String, code: String = "500") = mapOf("code" to code, "msg" to msg)

    val unauthorized get() = fail("登录已失效，请重新登录", "401")

    /** The signed-in user the `token` header names. */
    fun user(c: Call): State.User? = State.userByToken(c.header("token"))

    /** One page: displayStart is the page number (from 1), displayLength the page size. */
    fun <T> page(items: List<T>, c: Call): List<T> {
        val size = c.int("displayLength", 10).coerceAtLeast(1)
        val start = c.int("displayStart", 1).coerceAtLeast(1)
        return items.drop((start - 1) * size).take(size)
    }

    fun pages(items: List<*>, c: Call): Int {
        val size = c.int("displayLength", 10).coerceAtLeast(1)
        return (items.size + size - 1) / size
    }

    private fun splashAd(c: Call): Any {
        val now = System.currentTimeMillis()
        val ad = State.splashAds.firstOrNull { now in it.start..it.end } ?: return ok(null, "暂无广告")
        return ok(
            mapOf(
                "startTime" to State.time(ad.start), "endTime" to State.time(ad.end), "h5URL" to c.base + ad.link,
                "picURL" to c.base + ad.pic, "title" to ad.title, "btnTitle" to ad.btnTitle, "activityId" to ad.id
            )
        )
    }

    private fun policyVersion(c: Call): Any {
        val type = c.int("type", 0)
        val version = State.policies[type] ?: return fail("未知的协议类型：$type")
        return ok(mapOf("version" to version, "type" to type))
    }

    private fun lastVersion(c: Call) = ok(
        mapOf(
            "androidVersion" to State.appVersion, "iosVersion" to State.appVersion,
            "apkUrl" to c.base + "/apk/glinx-${State.appVersion}.apk", "journal" to State.appJournal
        )
    )

    private fun banners(c: Call): Any {
        val now = System.currentTimeMillis()
        return ok(State.banners.filter { now in it.start..it.end }.sortedBy { it.sort }
            .map { mapOf("imgUrl" to c.base + it.pic, "outWebsite" to c.base + it.link) })
    }

    private fun entrances(c: Call): Any {
        val all = State.entrances.sortedBy { it.sort }
        val records = page(all, c).map {
            mapOf(
                "id" to it.id, "fastEntranceCode" to it.code, "fastEntranceName" to it.name,
                "picUrl" to c.base + it.pic, "sort" to it.sort, "isDeleted" to 0
            )
        }
        return ok(
            mapOf(
                "records" to records, "total" to all.size, "size" to c.int("displayLength", 10),
                "current" to c.int("displayStart", 1), "pages" to pages(all, c)
            )
        )
    }

    private fun recommends(c: Call): Any {
        val keyWord = c.str("keyWord").orEmpty()
        val model = c.str("recommendationModel").orEmpty()
        val status = c.bool("status")
        val all = State.recommends.filter {
            (status == null || it.enabled == status) && keyWord in it.name && (model.isEmpty() || it.model == model)
        }
        val records = page(all, c).map {
            mapOf(
                "id" to it.id, "recommendedName" to it.name, "recommendedType" to it.type,
                "coverImage" to c.base + it.cover, "recommendedImage" to c.base + it.cover,
                "outUrl" to c.base + it.link, "status" to it.enabled
            )
        }
        return ok(mapOf("records" to records, "total" to all.size))
    }

    private fun newsClasses(c: Call) = ok(State.newsClasses.sortedBy { it.sort }.map {
        mapOf("id" to it.id, "name" to it.name, "description" to it.description, "image" to c.base + it.icon, "sort" to it.sort.toString())
    })

    private fun news(c: Call): Any {
        val title = c.str("title").orEmpty()
        val all = State.news.filter { title in it.title }.sortedByDescending { it.time }
        val records = page(all, c).map {
            mapOf("title" to it.title, "thumbnail" to c.base + it.thumb, "web" to c.base + it.link)
        }
        return ok(mapOf("records" to records, "total" to all.size))
    }

    /** status 5 asks for ended activities (latest ended first), any other status for the rest (latest start first). */
    private fun activities(c: Call): List<State.Activity> {
        val now = System.currentTimeMillis()
        val ended = c.int("status", 0) == 5
        val category = c.intOrNull("category")
        return State.activities.filter { (category == null || it.category == category) && (it.end < now) == ended }
            .sortedByDescending { if (ended) it.end else it.start }
    }

    private fun activityRecord(a: State.Activity, c: Call): Map<String, Any> {
        val now = System.currentTimeMillis()
        val status = when {
            now < a.start -> "未开始"
            now > a.end -> "已结束"
            else -> "进行中"
        }
        return mapOf(
            "id" to a.id, "category" to a.category, "title" to a.title, "thumbnail" to c.base + a.thumb,
            "startTime" to State.time(a.start), "endTime" to State.time(a.end), "statusStr" to status, "web" to c.base + a.link
        )
    }

    private fun activityPage(c: Call): Any {
        val all = activities(c)
        return ok(mapOf("records" to page(all, c).map { activityRecord(it, c) }, "pages" to pages(all, c), "total" to all.size))
    }

    private fun activityList(c: Call) = ok(page(activities(c), c).map { activityRecord(it, c) })

    private fun vehicles(c: Call): Any {
        val user = user(c) ?: return unauthorized
        return ok(State.vehicles.filter { it.ownerUuid == user.uuid }.map {
            mapOf(
                "vin" to it.vin, "vehPlate" to it.plate, "vehModel" to it.model, "brandName" to it.brandName,
                "brandSeries" to it.brandSeries, "iccid" to it.iccid, "source" to it.source, "authStatus" to it.authStatus,
                "imageUrl" to c.base + "/img/vehicle-${it.vin}.png",
                "vdrSim" to (VehicleApi.cars[it.vin]?.vdrSim ?: MineMoreApi.terminals[it.vin]?.sim.orEmpty()),
                "vdrMsisdn" to VehicleApi.cars[it.vin]?.vdrMsisdn, "cameras" to MineMoreApi.camerasJson(it.vin)
            )
        })
    }

    private fun fleets(c: Call): Any {
        val uuid = c.path("uuid")
        return ok(State.fleets.filter { uuid in it.members }.map {
            mapOf("roleName" to it.members[uuid], "comName" to it.comName, "fleetId" to it.fleetId, "shortname" to it.shortname)
        })
    }

    private fun mallUrl(c: Call): Any {
        return ok(c.base + "/h5/mall/" + c.path("urlType"))
    }

    private fun encryptToken(c: Call): Any {
        val user = user(c) ?: return unauthorized
        val token = c.header("token")!!
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return ok(
            mapOf(
                "encryptAccessToken" to encoder.encodeToString("${user.uuid}:$token".toByteArray()),
                "encryptRefreshToken" to encoder.encodeToString("${user.uuid}:refresh:$token".toByteArray())
            )
        )
    }

    /** Distance in metres between two points (great circle). */
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
        return 2 * 6371008.8 * Math.asin(Math.min(1.0, Math.sqrt(a)))
    }

    /** The request's position; none when missing or 0,0 (no location permission). */
    private fun position(c: Call): Pair<Double, Double>? {
        val lat = c.double("latitude") ?: return null
        val lng = c.double("longitude") ?: return null
        return if (lat == 0.0 && lng == 0.0) null else lat to lng
    }

    /** Stations of these types matching the request's filters, nearest first when it gives a position. */
    private fun stations(c: Call, types: Set<String>): List<Pair<State.Station, Double?>> {
        val here = position(c)
        val keywords = c.str("keywords").orEmpty()
        val province = c.str("province")
        val city = c.str("city")
        val tags = c.str("tags").orEmpty().split(',').filter { it.isNotBlank() }
        val models = c.str("ableCarModelIds").orEmpty().split(',').filter { it.isNotBlank() }
        val series = c.str("brandSeries").orEmpty()
        val maxDistance = c.double("distance")
        return State.stations.asSequence()
            .filter { it.type in types && keywords in it.name }
            .filter { (province == null || it.provinceCode == province) && (city == null || it.cityCode == city) }
            .filter { s -> tags.all { it in s.tags.split(',') } }
            .filter { s -> models.isEmpty() || models.any { it in s.carModelIds.split(',') } }
            .filter { series.isEmpty() || series in it.brandSeries.split(',') }
            .map { it to here?.let { (lat, lng) -> distance(lat, lng, it.lat, it.lng) } }
            .filter { (_, d) -> maxDistance == null || d == null || d <= maxDistance }
            .sortedWith(compareBy({ it.second ?: 0.0 }, { it.first.id }))
            .toList()
    }

    fun stationJson(s: State.Station, d: Double?, c: Call) = mapOf(
        "id" to s.id, "stationCode" to s.id, "stationName" to s.name, "stationType" to s.type,
        "province" to s.provinceCode, "city" to s.cityCode, "area" to s.areaCode,
        "address" to s.provinceName + (if (s.cityName == s.provinceName) "" else s.cityName) + s.areaName + s.address,
        "latitude" to s.lat, "longitude" to s.lng, "distance" to (d ?: -1.0), "contacts" to "值班经理",
        "contactsNumber" to s.tel, "tags" to s.tags, "ableCarModel" to s.carModelIds, "ableBrand" to s.brandSeries,
        "storeImg" to c.base + "/img/station-${s.id}.png", "storeStar" to "5", "isShow" to 1, "isDeleted" to "0",
        "stationOnlineStatus" to "1", "stateAndTime" to "营业中 08:30-17:30", "department" to s.name,
        "createUser" to "system", "updateUser" to "system"
    )

    private fun nearestCity(c: Call): Any {
        val (lat, lng) = position(c) ?: return fail("缺少定位信息")
        val s = State.stations.minByOrNull { distance(lat, lng, it.lat, it.lng) } ?: return fail("附近没有服务网点")
        return ok(
            mapOf(
                "provinceName" to s.provinceName, "provinceCode" to s.provinceCode, "cityName" to s.cityName,
                "cityCode" to s.cityCode, "areaName" to s.areaName, "areaCode" to s.areaCode
            )
        )
    }

    private fun serviceStations(c: Call): Any {
        val found = stations(c, setOf("0", "1"))
        val service = found.filter { it.first.type == "0" }.map { (s, d) -> stationJson(s, d, c) }
        val developer = found.filter { it.first.type == "1" }.map { (s, d) -> stationJson(s, d, c) }
        return ok(
            mapOf(
                "serStations" to service, "serviceStation" to service.firstOrNull(),
                "devStations" to developer, "developerStation" to developer.firstOrNull()
            )
        )
    }

    private fun operatorStations(c: Call): Any {
        val operators = stations(c, setOf("99")).map { (s, d) -> stationJson(s, d, c) }
        return ok(mapOf("operStations" to operators, "operatorStation" to operators.firstOrNull()))
    }

    private fun userInfo(c: Call): Any {
        user(c) ?: return unauthorized
        val u = State.userByUuid(c.path("userId")) ?: return fail("用户不存在")
        return ok(
            mapOf(
                "nickName" to u.nickName, "mobileNo" to u.phone, "avatarUrl" to u.avatarPath?.let { c.base + it },
                "gender" to u.gender, "birthday" to u.birthday, "locality" to u.locality, "address" to u.address,
                "bindWechat" to u.bindWechat, "followCount" to u.follows.size.toString(),
                "fansCount" to State.users.count { u.uuid in it.follows }.toString()
            )
        )
    }

    private fun userCounts(c: Call): Any {
        val u = State.userByUuid(c.path("authorUuid")) ?: return fail("用户不存在")
        return ok(
            mapOf(
                "fansCount" to State.users.count { u.uuid in it.follows }, "followCount" to u.follows.size,
                "postsCount" to State.posts.count { it.authorUuid == u.uuid },
                "commentCount" to State.comments.count { it.authorUuid == u.uuid }
            )
        )
    }

    private fun userSign(c: Call): Any {
        val u = user(c) ?: return unauthorized
        val today = State.day(System.currentTimeMillis())
        return ok(mapOf("accountId" to u.uuid, "signIn" to (today in u.signDays), "point" to u.points.toString()))
    }

    private fun loginRsp(u: State.User, token: String, c: Call) = mapOf(
        "token" to token, "accessToken" to token, "initializePassword" to (u.password == null),
        "driver" to mapOf(
            "userUUID" to u.uuid, "userName" to u.phone, "mobile" to u.phone, "nickName" to u.nickName,
            "bindWechat" to u.bindWechat, "gender" to (u.gender ?: ""), "headImage" to (u.avatarPath?.let { c.base + it } ?: "")
        )
    )

    private fun login(c: Call): Any {
        val u = State.user(c.str("mobile").orEmpty())
        if (u?.password == null || u.password != c.str("password")) return fail("账号或密码错误")
        return ok(loginRsp(u, State.issueToken(u), c), "登录成功")
    }

    private fun sendSms(c: Call): Any {
        val mobile = c.str("mobile").orEmpty()
        val type = c.str("smsType") ?: State.SMS_LOGIN
        if (!Regex("1\\d{10}").matches(mobile)) return fail("手机号格式不正确")
        if (type == State.SMS_RESET_PASS && State.user(mobile) == null) return fail("该手机号未注册")
        State.sendSms(mobile, type)
        return ok(true, "发送成功")
    }

    /** 验证码登录，未注册的手机号就此注册（还没有密码） */
    private fun smsLogin(c: Call): Any {
        val mobile = c.str("mobile").orEmpty()
        if (!State.useSmsCode(mobile, State.SMS_LOGIN, c.str("verificationCode"))) return fail("验证码错误或已失效")
        val u = State.user(mobile) ?: State.addUser(mobile, null)
        return ok(loginRsp(u, State.issueToken(u), c), "登录成功")
    }

    private fun resetPassword(c: Call): Any {
        val phone = c.str("phone").orEmpty()
        val u = State.user(phone) ?: return fail("该手机号未注册")
        val password = c.str("newPassword")
        if (password.isNullOrEmpty()) return fail("密码不能为空")
        if (!State.useSmsCode(phone, State.SMS_RESET_PASS, c.str("code"))) return fail("验证码错误或已失效")
        u.password = password
        return ok(true, "密码设置成功")
    }

    private fun logout(c: Call): Any {
        val u = user(c) ?: return unauthorized
        u.tokens.remove(c.header("token"))
        return ok(true, "已退出登录")
    }

    private fun refreshToken(c: Call): Any {
        val u = user(c) ?: return unauthorized
        return ok(State.issueToken(u))
    }
}
