// Stand-in of every server the app talks to (the app API, the fence API, the cashier, the charging gateway, the map
// service's reverse geocoding): one small HTTP server on this machine's loopback, keeping its data in State and
// computing each answer from the request. start()
// also sets the setting `glinx.server` (com.cx.mvvm.config.Setting.server), which sends every named server URL here
// with its path unchanged. Tests and the start runner call start(); nothing in the app starts it.
package com.jallaza.standin

import com.amap.api.standin.Places
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

object StandInServer {
    const val SETTING = "glinx.server"

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    private val router = Router().also {
        AppApi.register(it)
        MineApi.register(it)
        MineSafetyApi.register(it)
        AccountApi.register(it)
        CarServiceApi.register(it)
        FenceApi.register(it)
        CashierApi.register(it)
        ChargeGateway.register(it)
        VehicleApi.register(it)
        VehicleMoreApi.register(it)
        DiscoverApi.register(it)
        MineMoreApi.register(it)
        // 图片：名字决定颜色的纯色 PNG
        it.get("/img/{name}") { c -> picture(c.path("name")) }
        // 高德逆地理编码（batch）：location 为 "lng,lat"，多个以 | 隔开；地址取 AMap 替身地点表中最近的地点
        it.get("/v3/geocode/regeo") { c -> regeo(c) }
    }

    /** Starts the server on 127.0.0.1 with a free port (once) and returns its base URL, e.g. http://127.0.0.1:41234. */
    @Synchronized
    fun start(): String {
        val running = server
        val base = if (running != null) "http://127.0.0.1:${running.address.port}" else {
            val pool = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
            val created = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            created.createContext("/") { handle(it) }
            created.executor = pool
            created.start()
            server = created
            executor = pool
            "http://127.0.0.1:${created.address.port}"
        }
        System.setProperty(SETTING, base)
        com.sdk.charge.storage.SdkConfig.publicKey = ChargeGateway.publicKey
        return base
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
        System.clearProperty(SETTING)
    }

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val reply = try {
            val body = exchange.requestBody.readBytes()
            synchronized(State) {
                router.dispatch(method, path, exchange.requestHeaders, exchange.requestURI.rawQuery, body)
            } ?: Reply.json(mapOf("code" to "404", "msg" to "no route: $method $path"), 404).also {
                System.err.println("stand-in server: no route for $method $path")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Reply.json(mapOf("code" to "500", "msg" to e.toString()), 500)
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        exchange.responseBody.use { it.write(reply.bytes) }
    }

    private fun regeo(c: Call): Any {
        // This stub ignores "key" and "batch" and always answers with a "regeocodes" list holding
        // only formatted_address, whereas AMap's regeo requires a key and returns a single
        // "regeocode" object unless batch=true.
        val points = c.query["location"].orEmpty().split('|').map { p -> p.split(',').map { it.trim().toDouble() } }
        return mapOf("status" to "1", "info" to "OK", "regeocodes" to points.map { (lng, lat) ->
            mapOf("formatted_address" to Places.nearest(lat, lng).fullAddress())
        })
    }

    private fun picture(name: String): Reply {
        val rgb = Color.HSBtoRGB((name.hashCode() and 0xffff) / 65536f, 0.45f, 0.9f)
        val image = BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until image.height) image.setRGB(x, y, rgb)
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return Reply(200, "image/png", out.toByteArray())
    }
}
