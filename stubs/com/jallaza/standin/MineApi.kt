// Part of the stand-in of the app's API server (see AppApi, StandInServer): the mine tab's own calls — daily sign-in
// with its points and records, and the personal-info edits (nickname, gender, birthday, locality, address). Users and
// their sign days / points live in State; the point records are kept here. Also the invitation link to share.
package com.jallaza.standin

import java.text.SimpleDateFormat
import java.util.Locale

object MineApi {
    private const val P = "/api/app/"
    const val SIGN_IN = "SIGN_IN"

    /** One change of a user's points: createdAt in epoch millis, signIdx the day (1-7) of the sign-in week. */
    class PointRecord(val createdAt: Long, val rule: String, val operationName: String, val point: Int, val signIdx: Int)

    /** uuid to the user's point records, oldest first. */
    val records = mutableMapOf<String, MutableList<PointRecord>>()

    fun reset() {
        synchronized(State) { records.clear() }
    }

    fun register(r: Router) {
        // 签到、签到记录、积分明细
        r.get(P + "userPoint/signIn") { signIn(it) }
        r.post(P + "userPoint/userPointExchangeRecord") { signRecords(it) }
        r.get(P + "userPoint/userPointDetailQuery") { pointDetails(it) }
        // 个人资料
        r.post(P + "account/users/updateNickName") { updateNickName(it) }
        r.post(P + "account/users/updateGender") { updateGender(it) }
        r.post(P + "account/users/updateBirthday") { updateBirthday(it) }
        r.post(P + "account/users/updateLocality") { updateLocality(it) }
        r.post(P + "account/users/updateMainAddress") { updateAddress(it) }
        // 邀请好友：邀请链接与二维码
        r.post(P + "promotion/qrcode/get") { shareUrl(it) }
    }

    /**
     * Signs the user in for today: the day's place in the week is the run of days signed in up to yesterday plus one,
     * starting again after 7; the 7th day earns 3 points, the others 1.
     */
    private fun signIn(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val now = System.currentTimeMillis()
        val today = State.day(now)
        if (today in u.signDays) return AppApi.fail("今日已签到")
        var run = 0
        while (State.day(now - (run + 1) * 86_400_000L) in u.signDays) run++
        val idx = run % 7 + 1
        val point = if (idx == 7) 3 else 1
        u.signDays += today
        u.points += point
        records.getOrPut(u.uuid) { mutableListOf() } += PointRecord(now, SIGN_IN, "每日签到", point, idx)
        return AppApi.ok("success")
    }

    /** Records of one rule (all when none is given) created between startTime and endTime (yyyy-MM-dd HH:mm:ss). */
    private fun signRecords(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val start = c.str("startTime")?.let { runCatching { format.parse(it).time }.getOrNull() } ?: Long.MIN_VALUE
        val end = c.str("endTime")?.let { runCatching { format.parse(it).time }.getOrNull() } ?: Long.MAX_VALUE
        val rule = c.str("rule")
        return AppApi.ok(records[u.uuid].orEmpty()
            .filter { (rule == null || it.rule == rule) && it.createdAt in start..end }
            .sortedByDescending { it.createdAt }
            .map {
                mapOf(
                    "createdAt" to it.createdAt, "signAt" to it.createdAt, "signIdx" to it.signIdx,
                    "operationName" to it.operationName, "type" to 1, "point" to it.point.toString()
                )
            })
    }

    /** The user's point records, newest first, one page: pageNum from 1. */
    private fun pointDetails(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val all = records[u.uuid].orEmpty().sortedByDescending { it.createdAt }
        val size = c.int("pageSize", 10).coerceAtLeast(1)
        val num = c.int("pageNum", 1).coerceAtLeast(1)
        return AppApi.ok(mapOf("total" to all.size, "data" to all.drop((num - 1) * size).take(size).map {
            mapOf("createdAt" to it.createdAt, "operationName" to it.operationName, "point" to it.point.toString())
        }))
    }

    /** The invitation link of the signed-in user (the body's uuid must be that user's). */
    private fun shareUrl(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        if (c.str("uuid") != u.uuid) return AppApi.fail("用户不匹配")
        return AppApi.ok(mapOf("url" to c.base + "/h5/invite/" + u.uuid, "qrCodeImageUrl" to c.base + "/img/qrcode-" + u.uuid + ".png"))
    }

    /** The user's profile in the form of UserInfoRsp. */
    private fun profile(u: State.User, c: Call) = AppApi.ok(
        mapOf(
            "nickName" to u.nickName, "mobileNo" to u.phone, "avatarUrl" to u.avatarPath?.let { c.base + it },
            "gender" to u.gender, "birthday" to u.birthday, "locality" to u.locality, "address" to u.address,
            "bindWechat" to u.bindWechat, "followCount" to u.follows.size.toString(),
            "fansCount" to State.users.count { u.uuid in it.follows }.toString()
        )
    )

    /** true: the name is now the user's; false: another user has it. */
    private fun updateNickName(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val name = c.str("newNickName")?.trim()
        if (name.isNullOrEmpty()) return AppApi.fail("昵称不能为空")
        if (State.users.any { it !== u && it.nickName == name }) return AppApi.ok(false, "昵称已被占用")
        u.nickName = name
        return AppApi.ok(true)
    }

    private fun updateGender(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val gender = c.str("gender")
        if (gender != "M" && gender != "F") return AppApi.fail("性别只能是 M 或 F")
        u.gender = gender
        return profile(u, c)
    }

    /** Takes y-M-d and keeps it as yyyy-MM-dd; no future dates. */
    private fun updateBirthday(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val date = runCatching { SimpleDateFormat("y-M-d", Locale.CHINA).apply { isLenient = false }.parse(c.str("birthday")) }
            .getOrNull() ?: return AppApi.fail("生日格式不正确")
        if (date.time > System.currentTimeMillis()) return AppApi.fail("生日不能晚于今天")
        u.birthday = State.day(date.time)
        return profile(u, c)
    }

    /** "provinceCode,cityCode". */
    private fun updateLocality(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val locality = c.str("locality").orEmpty()
        if (!Regex("\\d{6},\\d{6}").matches(locality)) return AppApi.fail("所在地区格式不正确")
        u.locality = locality
        return profile(u, c)
    }

    private fun updateAddress(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val address = c.str("address")?.trim()
        if (address.isNullOrEmpty()) return AppApi.fail("地址不能为空")
        if (address.length > 100) return AppApi.fail("地址不能超过100个字")
        u.address = address
        return profile(u, c)
    }
}
