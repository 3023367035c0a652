// Stand-in server for the upstream hosts the app calls (the panel, ...): one JDK HttpServer on 127.0.0.1 that serves
// each host under its name as the first path segment (http://127.0.0.1:PORT/panel.example/panel/api/v1/auth.php) and
// computes every answer from the JSON data files in stubs/data. start() points the app's endpoint setting at it.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.util.concurrent.Executors

class StandInServer(private val data: File = File("stubs/data")) {
    private val gson = Gson()
    private val panel = read("panel.json")
    private val packages = HashMap<String, String>()
    private lateinit var http: HttpServer
    val base: String get() = "http://127.0.0.1:${http.address.port}"

    fun start(): StandInServer {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        http.start()
        System.setProperty("galbenix.endpoints", base)
        return this
    }

    fun stop() {
        http.stop(0)
        System.clearProperty("galbenix.endpoints")
    }

    /** Every user signs in with the unpaid "base" package; only a test's own call gives one another. */
    fun setPackageType(username: String, packageType: String) {
        packages[username] = packageType
    }

    private fun read(name: String) = gson.fromJson(File(data, name).readText(), JsonObject::class.java)

    private fun handle(ex: HttpExchange) {
        val params = HashMap<String, String>()
        val raw = listOfNotNull(ex.requestURI.rawQuery, ex.requestBody.readBytes().decodeToString().takeIf { it.isNotEmpty() })
        for (pair in raw.flatMap { it.split('&') }) {
            val (k, v) = (pair.split('=', limit = 2) + "").map { URLDecoder.decode(it, "UTF-8") }
            params[k] = v
        }
        val answer: Any? = when (ex.requestURI.path) {
            "/panel.example/panel/api/v1/auth.php" -> if (ex.requestMethod == "POST") auth(params) else null
            "/panel.example/panel/api/v1/profiles.php" -> profiles(params)
            else -> null
        }
        val body = (if (answer is String) answer else gson.toJson(answer ?: mapOf("status" to "error", "message" to "not found"))).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
        ex.responseBody.write(body)
    }

    /** GET lists a user's profiles; POST with action add, update or delete changes them. */
    private fun profiles(p: Map<String, String>): Map<String, Any> {
        val all = panel.getAsJsonArray("profiles")
        val userId = p["user_id"]?.toIntOrNull() ?: return mapOf("status" to "error", "message" to "user_id mancante")
        val mine = all.map { it.asJsonObject }.filter { it["user_id"].asInt == userId }
        val target = mine.firstOrNull { it["id"].asString == p["profile_id"] }
        when (p["action"]) {
            null -> return mapOf("status" to "success", "data" to mine)
            "add" -> all.add(gson.toJsonTree(mapOf("id" to (all.maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1,
                "user_id" to userId, "profile_name" to p["profile_name"], "avatar_url" to p["avatar_url"]?.ifEmpty { null })))
            "update" -> target?.run { addProperty("profile_name", p["profile_name"]); addProperty("avatar_url", p["avatar_url"]?.ifEmpty { null }) }
            "delete" -> target?.let { all.remove(it) }
        }
        return if (p["action"] == "add" || target != null) mapOf("status" to "success")
        else mapOf("status" to "error", "message" to "Profilo non trovato")
    }

    private fun auth(p: Map<String, String>): Map<String, Any> {
        val user = panel.getAsJsonArray("users").map { it.asJsonObject }
            .firstOrNull { it["username"].asString == p["username"] && it["password"].asString == p["password"] }
            ?: return mapOf("status" to "error", "message" to "Username o password errati")
        val expire = user["expire_date"].asString
        if (LocalDate.parse(expire).isBefore(LocalDate.now())) return mapOf("status" to "error", "message" to "Abbonamento scaduto il $expire")
        return mapOf("status" to "success", "message" to "Accesso effettuato", "user_id" to user["user_id"].asInt,
            "package_type" to (packages[user["username"].asString] ?: "base"), "expire_date" to expire)
    }
}
