// Part of the stand-in of the app's API server (see AppApi, StandInServer): the mine tab's account jobs — the avatar
// (may the user change it, the upload of a new picture, which is then served under /avatar/ and waits for review until a
// test approves it with approveAvatar; while it waits the user may not change the avatar again), the password change,
// unbinding WeChat, cancelling the account, and checking an SMS code without using it up (the PIN reset asks for it).
// Uploaded avatars are kept here; users, their passwords and SMS codes live in State.
package com.jallaza.standin

import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

object MineSafetyApi {
    private const val P = "/api/app/"
    private val PASSWORD = Regex("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,16}$")

    /** Avatar file name (under /avatar/) to the picture's bytes. */
    val avatars = mutableMapOf<String, ByteArray>()

    /** User uuid to the avatar path waiting for review. */
    private val pending = mutableMapOf<String, String>()

    fun reset() {
        synchronized(State) { avatars.clear(); pending.clear() }
    }

    /** The review passes: the user's submitted avatar goes live. */
    fun approveAvatar(user: State.User) {
        synchronized(State) { user.avatarPath = pending.remove(user.uuid) ?: user.avatarPath }
    }

    fun register(r: Router) {
        // 头像：能否修改、上传新头像、头像图片
        r.get(P + "account/users/getAvatarStatus/{userId}") { avatarStatus(it) }
        r.post(P + "account/users/updateAvatar") { updateAvatar(it) }
        r.get("/avatar/{name}") { c -> avatars[c.path("name")]?.let { Reply(200, "image/png", it) } ?: Reply.json(AppApi.fail("图片不存在", "404"), 404) }
        // 账号安全：修改密码、解绑微信、注销账号
        r.post(P + "account/users/updateUserInfoByPhone") { modifyPassword(it) }
        r.post(P + "user/unbindSocialAccount") { unbindWechat(it) }
        r.post(P + "account/users/cancellation") { cancelAccount(it) }
        // 短信验证码校验（不消耗验证码）
        r.post(P + "message/sms/verify") { verifySms(it) }
    }

    /** The app opens the avatar editor only on this exact text (R.string.avatar_approve); not while one is in review. */
    private fun avatarStatus(c: Call): Any {
        State.userByUuid(c.path("userId")) ?: return AppApi.fail("用户不存在")
        return AppApi.ok(if (c.path("userId") in pending) "头像已提交审核" else "允许修改")
    }

    /** The multipart part "file" must be a picture; it waits for review before it becomes the user's avatar. */
    private fun updateAvatar(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        val file = part(c, "file") ?: return AppApi.fail("请选择图片")
        if (runCatching { ImageIO.read(ByteArrayInputStream(file)) }.getOrNull() == null) return AppApi.fail("请上传图片文件")
        val name = "${u.uuid}-${avatars.size + 1}.png"
        avatars[name] = file
        pending[u.uuid] = "/avatar/$name"
        return AppApi.ok(
            mapOf("mobileNo" to u.phone, "nickName" to u.nickName, "avatarUrl" to c.base + pending[u.uuid], "uuid" to u.uuid)
        )
    }

    /** The bytes of the named part of a multipart/form-data body. */
    private fun part(c: Call, name: String): ByteArray? {
        val boundary = c.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return null
        val text = String(c.rawBody, Charsets.ISO_8859_1)
        val delimiter = "--$boundary"
        var at = text.indexOf(delimiter)
        while (at >= 0) {
            val headersStart = at + delimiter.length + 2
            val next = text.indexOf(delimiter, headersStart)
            if (next < 0) return null
            val headersEnd = text.indexOf("\r\n\r\n", headersStart)
            if (headersEnd in 0 until next && Regex("name=\"${Regex.escape(name)}\"").containsMatchIn(text.substring(headersStart, headersEnd))) {
                return c.rawBody.copyOfRange(headersEnd + 4, next - 2)
            }
            at = next
        }
        return null
    }

    /** The user is named by "id"; the old password must match and the new one be 8-16 letters and digits. */
    private fun modifyPassword(c: Call): Any {
        val u = State.userByUuid(c.str("id").orEmpty()) ?: return AppApi.fail("用户不存在")
        if (u.password == null || u.password != c.str("oldPassword")) return AppApi.fail("旧密码输入有误")
        val password = c.str("password").orEmpty()
        if (!PASSWORD.matches(password)) return AppApi.fail("密码需为8-16位字母和数字组合")
        u.password = password
        return AppApi.ok(true, "密码修改成功")
    }

    /** Answers in UnBindRsp's form: code 200 when the bound WeChat is let go. */
    private fun unbindWechat(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        if (c.str("userId") != u.uuid) return AppApi.fail("用户不匹配")
        if (!u.bindWechat) return AppApi.ok(mapOf("code" to 500, "message" to "当前账号未绑定微信"))
        u.bindWechat = false
        AccountApi.unbind(u.uuid)
        return AppApi.ok(mapOf("code" to 200, "message" to "解绑成功"))
    }

    /** The signed-in user (the body's uuid must be that user's) is removed with a reason; the tokens go with it. */
    private fun cancelAccount(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        if (c.str("uuid") != u.uuid) return AppApi.fail("用户不匹配")
        if (c.str("reason").isNullOrBlank()) return AppApi.fail("请输入注销原因")
        AccountApi.unbind(u.uuid)
        State.users.remove(u)
        return AppApi.ok(true, "注销成功")
    }

    /** true when the code is the last one sent to the phone for that use; the code stays usable. */
    private fun verifySms(c: Call): Any {
        val mobile = c.str("mobile").orEmpty()
        val code = c.str("verificationCode")
        return AppApi.ok(!code.isNullOrEmpty() && State.smsCode(mobile, c.str("smsType") ?: State.SMS_LOGIN) == code)
    }
}
