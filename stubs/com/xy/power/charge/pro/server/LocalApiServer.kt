// Stand-in for the app's server: a local HTTP server answering the protocol list, astro fortune and feedback calls.
package com.xy.power.charge.pro.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import common.net.api.appSetting
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.temporal.IsoFields
import kotlin.random.Random

object LocalApiServer {
    private val gson = Gson()
    private var server: HttpServer? = null
    private val protocolTypes = listOf(1, 2, 7, 8, 3)
    private val signs = listOf("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座")
    private val colors = listOf("红色", "橙色", "黄色", "绿色", "蓝色", "紫色", "白色")
    private val moods = listOf("低迷", "一般", "平稳", "顺利", "极佳")
    private val topics = listOf("job" to "工作", "love" to "爱情", "money" to "财运", "career" to "事业", "health" to "健康")
    val feedbacks = mutableListOf<String>()

    // By default the key it accepts is the app's APP_KEY setting.
    fun start(port: Int, appKey: String? = appSetting("APP_KEY")) = apply {
        val base = "http://127.0.0.1:$port/"
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/protocols") { ex ->
                ex.reply(mapOf("code" to 200, "data" to protocolTypes.map { mapOf("protocolType" to it, "protocolUrl" to "${base}protocol/$it.html") }))
            }
            createContext("/astro/fortune") { ex ->
                val q = (ex.requestURI.rawQuery ?: "").split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                val id = q["astroid"]?.toIntOrNull() ?: 0
                val key = q["appkey"] ?: ""
                if (key.isEmpty() || key != appKey || id !in 1..12) ex.reply(mapOf("msg" to "appkey or astroid invalid"))
                else ex.reply(fortune(id, key, LocalDate.now()))
            }
            createContext("/feedback") { ex ->
                val content = gson.fromJson(ex.requestBody.reader().readText(), Map::class.java)["content"].toString()
                feedbacks.add(content)
                ex.reply(mapOf("code" to 200, "msg" to "已收到第${feedbacks.size}条反馈"))
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // Scores and texts follow from the sign, the day or period, and the key.
    private fun fortune(id: Int, key: String, date: LocalDate): Map<String, Any> {
        val sign = signs[id - 1]
        fun day(d: LocalDate): Map<String, Any> {
            val r = Random("$id|$d|$key".hashCode())
            val scores = listOf("summary", "love", "money", "career", "health").associateWith { r.nextInt(1, 6) }
            return scores + mapOf("star" to signs[r.nextInt(12)], "color" to colors[r.nextInt(colors.size)], "number" to r.nextInt(10),
                "presummary" to "$sign $d 整体运势${moods[scores.getValue("summary") - 1]}")
        }
        fun period(name: String, p: String): Map<String, String> {
            val r = Random("$id|$p|$key".hashCode())
            return topics.associate { (k, label) -> k to "$sign$name$label${moods[r.nextInt(5)]}" }
        }
        return mapOf("msg" to "ok", "result" to mapOf("today" to day(date), "tomorrow" to day(date.plusDays(1)),
            "week" to period("本周", "${date.year}W${date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)}"), "month" to period("本月", "${date.year}M${date.monthValue}"),
            "year" to period("今年", "${date.year}")))
    }

    private fun HttpExchange.reply(body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        sendResponseHeaders(200, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }
}
