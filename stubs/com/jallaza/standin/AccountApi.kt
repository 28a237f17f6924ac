// Part of the stand-in of the app's API server (see AppApi, StandInServer): WeChat sign-in and binding a WeChat account
// to a phone account. A WeChat authorization code names one WeChat account (its unionid) and is used up by one login;
// a unionid bound to a user signs that user in, an unbound one answers with the app's "unionid:" marker.
package com.jallaza.standin

import java.util.UUID

object AccountApi {
    private const val P = "/api/app/"

    /** Authorization codes handed out by WeChat, to their unionid. */
    private val codes = mutableMapOf<String, String>()
    /** unionid to the uuid of the user it is bound to. */
    private val bindings = mutableMapOf<String, String>()

    fun register(r: Router) {
        r.post(P + "user/login/loginByWechat") { wechatLogin(it) }
        r.post(P + "user/bindSocialAccount") { bindAccount(it) }
        r.post(P + "user/bindWechat") { bindWechat(it) }
    }

    @Synchronized
    fun reset() {
        codes.clear(); bindings.clear()
    }

    /** WeChat authorizes the account [unionid]: a one-time code for the app to send. */
    @Synchronized
    fun authorize(unionid: String): String = UUID.randomUUID().toString().replace("-", "").also { codes[it] = unionid }

    /** Lets go of the WeChat account bound to the user, if any (unbinding, cancelling the account). */
    @Synchronized
    fun unbind(uuid: String) {
        bindings.values.removeAll { it == uuid }
    }

    @Synchronized
    fun boundUser(unionid: String): State.User? = bindings[unionid]?.let { State.userByUuid(it) }

    private fun wechatLogin(c: Call): Any {
        val unionid = codes.remove(c.str("code").orEmpty()) ?: return AppApi.fail("微信授权已失效，请重新授权")
        val u = boundUser(unionid) ?: return AppApi.fail("该微信未绑定账号，unionid:$unionid")
        return AppApi.ok(loginRsp(u, State.issueToken(u), c), "登录成功")
    }

    private fun bindAccount(c: Call): Any {
        // 绑定的账号由请求体里刚登录得到的 token 指明（此时 App 还没存下 token）
        val token = c.str("token")
        val u = State.userByToken(token) ?: return AppApi.unauthorized
        val unionid = c.str("unionid")
        if (unionid.isNullOrEmpty()) return AppApi.fail("unionid 不能为空")
        if (bindings[unionid].let { it != null && it != u.uuid }) return AppApi.fail("该微信已绑定其他账号")
        bindings[unionid] = u.uuid
        u.bindWechat = true
        return AppApi.ok(loginRsp(u, token!!, c), "绑定成功")
    }

    /** Account safety: the signed-in user binds the WeChat account that the code names. */
    @Synchronized
    private fun bindWechat(c: Call): Any {
        val u = AppApi.user(c) ?: return AppApi.unauthorized
        if (c.str("userId") != u.uuid) return AppApi.fail("用户不匹配")
        val unionid = codes.remove(c.str("code").orEmpty()) ?: return AppApi.fail("微信授权已失效，请重新授权")
        if (bindings[unionid].let { it != null && it != u.uuid }) return AppApi.fail("该微信已绑定其他账号")
        bindings[unionid] = u.uuid
        u.bindWechat = true
        return AppApi.ok(mapOf("code" to "200", "message" to "绑定成功"))
    }

    private fun loginRsp(u: State.User, token: String, c: Call) = mapOf(
        "token" to token, "accessToken" to token, "initializePassword" to (u.password == null),
        "driver" to mapOf(
            "userUUID" to u.uuid, "userName" to u.phone, "mobile" to u.phone, "nickName" to u.nickName,
            "bindWechat" to u.bindWechat, "gender" to (u.gender ?: ""), "headImage" to (u.avatarPath?.let { c.base + it } ?: "")
        )
    )
}
