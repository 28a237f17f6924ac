// Stand-in of the charging gateway (the com.sdk.charge.api services built by com.sdk.charge.net.ApiClient). Its routes
// are added here with the charging screens they serve. Bodies are {requestMsg, timestamp, sign}: requestMsg is the JSON
// encrypted with the gateway's public key, sign the HMAC-MD5 of "requestMsg…timestamp…" keyed with the client's salt;
// answers {result, msg, code, data} carry data encrypted with the private key. The gateway makes its own key pair;
// StandInServer.start() hands the public half to the SDK (SdkConfig.publicKey).
package com.jallaza.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sdk.charge.storage.SdkConfig
import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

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
    }

    private val clients = mutableMapOf<String, Client>()
    private val accessTokens = mutableMapOf<String, Client>()
    val members = mutableMapOf<String, Member>()

    init {
        reset()
    }

    /** Data afresh; the one registered client is the app with the SDK credentials it is configured with. */
    fun reset() {
        clients.clear(); accessTokens.clear(); members.clear()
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
        // 授权登录：按 uuid 登记车主，发放 appstoken
        r.post("$API/authorizationLogin") { c ->
            val client = accessTokens[c.header("Authorization")?.removePrefix("Bearer ")]
                ?: return@post fail("W40004", "访问令牌无效")
            if (!signed(c, client)) return@post fail("W40002", "签名错误")
            val msg = decrypt(c) ?: return@post fail("W40001", "请求解密失败")
            val uuid = msg.str("uuid")
            val phone = msg.str("phoneNumber")
            if (uuid.isNullOrEmpty() || phone.isNullOrEmpty()) return@post fail("W40005", "用户信息不完整")
            val member = members.getOrPut(uuid) { Member(uuid, (members.size + 1).toString().padStart(8, '0')) }
            member.name = msg.str("customerName")
            member.phone = phone
            member.city = msg.str("city")
            member.appToken = UUID.randomUUID().toString().replace("-", "")
            ok(mapOf("appstoken" to member.appToken, "partyid" to member.partyId, "customername" to member.name,
                "phonenumber" to member.phone, "personphone" to member.phone, "city" to member.city, "headurl" to ""))
        }
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun ok(data: Any?) = mapOf("result" to "success", "msg" to "成功", "code" to "0",
        "data" to crypt(Cipher.ENCRYPT_MODE, keys.private, Gson().toJson(data).toByteArray(Charsets.UTF_8), 117)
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
