// Stand-in server for the upstream hosts the app calls (the panel, TMDB and its images, vixsrc's lists): one JDK HttpServer on 127.0.0.1 that serves
// each host under its name as the first path segment (http://127.0.0.1:PORT/panel.example/panel/api/v1/auth.php) and
// computes every answer from the JSON data files in stubs/data. start() points the app's endpoint setting at it.
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Locale
import javax.imageio.ImageIO
import java.util.concurrent.Executors

class StandInServer(private val data: File = File("stubs/data")) {
    private val gson = Gson()
    private val panel = read("panel.json")
    private val catalogue = read("catalogue.json")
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
        val path = ex.requestURI.path
        val post = ex.requestMethod == "POST"
        val answer: Any? = when {
            path == "/panel.example/panel/api/v1/auth.php" -> if (post) auth(params) else null
            path == "/panel.example/panel/api/v1/profiles.php" -> profiles(params)
            path == "/panel.example/panel/api/v1/continue_watching.php" -> panelList("continue_watching", params, post)
            path == "/panel.example/panel/api/v1/favorites.php" -> panelList("favorites", params, post)
            path.startsWith("/api.themoviedb.org/3/") -> tmdb(path.removePrefix("/api.themoviedb.org/3/").split('/'), params)
            path.startsWith("/vixsrc.to/api/list/") -> titles(path.split('/')[4]).filter { it["vixsrc"]?.asBoolean != false }
                .map { mapOf("tmdb_id" to it["id"].asInt) }
            path.startsWith("/image.tmdb.org/t/p/") || path.startsWith("/media.example/avatars/") -> png(path)
            path.startsWith("/203.0.113.10:34400/") -> lineupServer(path.removePrefix("/203.0.113.10:34400/"))
            path.startsWith("/streams.example/live/") -> liveStream(path.removePrefix("/streams.example/live/"))
            path.startsWith("/www.thesportsdb.com/api/v1/json/") -> sportsDb(path.substringAfterLast('/'), params)
            path == "/events-panel.example/panel/api/v1/events.php" -> mapOf("status" to "success", "events" to managedEvents())
            path.startsWith("/www.goal.com/it/notizie/") -> goalGuide()
            path.startsWith("/ui-avatars.com/api/") || path.startsWith("/upload.wikimedia.org/") || path.startsWith("/media.example/epg/")
                || path.startsWith("/www.thesportsdb.com/images/") -> png(path)
            else -> null
        }
        val body = when (answer) { is ByteArray -> answer; is String -> answer.toByteArray()
            else -> gson.toJson(answer ?: mapOf("status" to "error", "message" to "not found")).toByteArray() }
        ex.responseHeaders.add("Content-Type", if (answer is ByteArray) "image/png"
            else if (answer is String && answer.startsWith("<")) "text/html; charset=utf-8" else "application/json; charset=utf-8")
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

    /** The panel's per-profile lists: GET filters them; POST upserts a progress entry or toggles a favourite. */
    @Synchronized private fun panelList(key: String, p: Map<String, String>, post: Boolean): Map<String, Any?> {
        val list = panel.getAsJsonArray(key)
        val keys = listOf("user_id", "profile_id", "tmdb_id", "media_type")
        fun JsonObject.matches(ks: List<String>) = ks.all { k -> p[k] == null || this[k]?.asString == p[k] }
        if (!post) return mapOf("status" to "success", "data" to list.map { it.asJsonObject }.filter { it.matches(keys.take(2) + "media_type") }
            .sortedByDescending { it["last_watched"]?.asString ?: it["created_at"]?.asString })
        val now = LocalDateTime.now().toString().replace('T', ' ').take(19)
        val old = list.map { it.asJsonObject }.firstOrNull { it.matches(keys) }
        if (key == "favorites" && old != null) { list.remove(old); return mapOf("status" to "success", "action" to "removed") }
        val entry = old ?: JsonObject().also { list.add(it); it.addProperty("id", list.size()) }
        p.filterKeys { it != "id" }.forEach { (k, v) -> v.toLongOrNull()?.let { entry.addProperty(k, it) } ?: entry.addProperty(k, v) }
        entry.addProperty(if (key == "favorites") "created_at" else "last_watched", now)
        return mapOf("status" to "success", "action" to "added", "message" to "salvato")
    }

    private fun titles(type: String): List<JsonObject> = catalogue.getAsJsonArray(type).map { it.asJsonObject }

    /** A title as TMDB lists it: the data entry without the stand-in's own keys, with generated image paths. */
    private fun listed(type: String, t: JsonObject, mediaType: Boolean = false) = JsonObject().also { o ->
        t.entrySet().filter { it.key !in setOf("cast", "seasons", "certification", "vixsrc", "popularity", "genres") }
            .forEach { o.add(it.key, it.value) }
        o.addProperty("poster_path", "/p${t["id"]}.png"); o.addProperty("backdrop_path", "/b${t["id"]}.png")
        if (mediaType) o.addProperty("media_type", type)
    }

    private fun page(type: String, items: List<JsonObject>, mediaType: Boolean = false) =
        mapOf("page" to 1, "results" to items.map { listed(type, it, mediaType) })

    private fun tmdb(seg: List<String>, p: Map<String, String>): Any? {
        fun by(key: String) = Comparator<JsonObject> { a, b -> b[key].asString.compareTo(a[key].asString) }
        fun num(key: String) = compareByDescending<JsonObject> { it[key].asDouble }
        val type = if (seg[0] in setOf("trending", "discover", "search")) seg[1] else seg[0]
        if (type !in setOf("movie", "tv", "multi")) return null
        if (seg[0] == "search") {
            val q = p["query"].orEmpty().lowercase()
            val types = if (type == "multi") listOf("movie", "tv") else listOf(type)
            return mapOf("page" to 1, "results" to types.flatMap { ty -> titles(ty)
                .filter { (it["title"] ?: it["name"]).asString.lowercase().contains(q) }.map { listed(ty, it, true) } })
        }
        val all = titles(type)
        val rest = seg.drop(if (seg[0] == type) 1 else 2)
        return when (rest.getOrNull(0)) {
            "day" -> page(type, all.sortedWith(num("popularity")), true)
            "now_playing" -> page(type, all.sortedWith(by("release_date")))
            "on_the_air" -> page(type, all.sortedWith(by("first_air_date")))
            "top_rated" -> page(type, all.sortedWith(num("vote_average")))
            "popular" -> page(type, all.sortedWith(num("popularity")))
            null -> page(type, all.filter { t -> t["genre_ids"].asJsonArray.any { it.asString == p["with_genres"] } }.sortedWith(num("popularity")))
            else -> details(type, all.firstOrNull { it["id"].asString == rest[0] } ?: return null, rest.drop(1), all, num("popularity"))
        }
    }

    private fun details(type: String, t: JsonObject, rest: List<String>, all: List<JsonObject>, order: Comparator<JsonObject>): Any? {
        val id = t["id"].asInt
        val genreIds = t["genre_ids"].asJsonArray.map { it.asString }
        return when (rest.getOrNull(0)) {
            null -> listed(type, t).also { o ->
                val names = catalogue.getAsJsonObject("genres").getAsJsonObject(type)
                o.add("genres", gson.toJsonTree(genreIds.map { mapOf("id" to it.toInt(), "name" to names[it]?.asString) }))
                if (type == "tv") o.add("seasons", gson.toJsonTree(t["seasons"].asJsonArray.map { s ->
                    mapOf("season_number" to s.asJsonObject["season_number"].asInt, "name" to s.asJsonObject["name"].asString) }))
            }
            "recommendations" -> page(type, all.filter { o -> o !== t && o["genre_ids"].asJsonArray.any { it.asString in genreIds } }.sortedWith(order))
            "credits" -> mapOf("id" to id, "cast" to t["cast"].asJsonArray.mapIndexed { i, c -> c.asJsonObject.deepCopy().also { it.addProperty("order", i) } })
            "release_dates" -> mapOf("results" to listOf(mapOf("iso_3166_1" to "IT", "release_dates" to listOf(mapOf("certification" to t["certification"].asString)))))
            "content_ratings" -> mapOf("results" to listOf(mapOf("iso_3166_1" to "IT", "rating" to t["certification"].asString)))
            "images" -> mapOf("logos" to listOf(mapOf("file_path" to "/l$id.png", "iso_639_1" to "it")))
            "season" -> t["seasons"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["season_number"].asString == rest.getOrNull(1) }?.let { s ->
                val n = s["season_number"].asInt
                mapOf("season_number" to n, "episodes" to s["episodes"].asJsonArray.mapIndexed { i, name -> mapOf("id" to id * 1000 + n * 100 + i + 1,
                    "episode_number" to i + 1, "name" to name.asString, "overview" to "", "still_path" to "/e${id}_${n}_${i + 1}.png") })
            }
            else -> null
        }
    }

    /** A placeholder image: one solid colour, derived from the path so different images tell apart. */
    private fun png(path: String): ByteArray {
        val img = BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics(); g.color = Color(path.hashCode() and 0xFFFFFF); g.fillRect(0, 0, 16, 9); g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    // --- Live (#10): the lineup server (lineup, channel feeds, guide), synthetic HLS, TheSportsDB, the panel's events, goal.com's TV guide

    private val live by lazy { read("live.json") }

    private fun streamUrl(id: String) = "$base/streams.example/live/$id.m3u8"

    /** A channel as the lineup lists it: the data entry with its stream id turned into a stand-in stream URL. */
    private fun channel(c: JsonObject) = c.deepCopy().also { o ->
        o.remove("stream")
        o.addProperty("URL", streamUrl(c["stream"].asString))
        c["fallbackUrl"]?.let { o.addProperty("fallbackUrl", streamUrl(it.asString)) }
    }

    private fun lineupServer(p: String): Any? = when (p) {
        "lineup.json" -> live.getAsJsonArray("lineup").map { channel(it.asJsonObject) }
        "epg.json" -> mapOf("events" to guide())
        else -> live.getAsJsonObject("feeds").getAsJsonArray(p)?.map { channel(it.asJsonObject) }
    }

    /** Each channel's programmes run back to back from midnight UTC, over and over, through tomorrow. */
    private fun guide(): List<Map<String, String>> {
        val midnight = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toInstant(ZoneOffset.UTC)
        return live.getAsJsonObject("guide").entrySet().flatMap { (name, shows) ->
            val list = shows.asJsonArray.map { it.asJsonObject }
            var t = midnight
            generateSequence(0) { it + 1 }.map { list[it % list.size] }.takeWhile { t.isBefore(midnight.plusSeconds(2 * 86400)) }.map { show ->
                val end = t.plusSeconds(show["minutes"].asLong * 60)
                mapOf("title" to show["title"].asString, "image" to "$base/media.example/epg/${show["title"].asString.hashCode()}.png",
                    "channel" to name, "start" to t.toString(), "end" to end.toString()).also { t = end }
            }.toList()
        }
    }

    /** A live HLS playlist of tiny segments whose sequence follows the clock; streams listed as down answer 404. */
    private fun liveStream(p: String): Any? {
        val id = p.substringBefore('/').removeSuffix(".m3u8")
        if (live.getAsJsonArray("down").any { it.asString == id }) return null
        if (p.endsWith(".ts")) return ByteArray(188 * 8) { if (it % 188 == 0) 0x47 else if (it % 188 == 1) 0x1F else -1 }
        val seq = System.currentTimeMillis() / 2000
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:$seq\n" +
            (seq until seq + 3).joinToString("") { "#EXTINF:2.0,\n$id/$it.ts\n" }
    }

    private fun dated(e: JsonObject) = e.deepCopy().also { o ->
        o.addProperty("dateEvent", LocalDate.now().plusDays(e["dayOffset"].asLong).toString()); o.remove("dayOffset"); o.remove("l")
        if (o["strEvent"] == null) o.addProperty("strEvent", "${e["strHomeTeam"].asString} vs ${e["strAwayTeam"].asString}")
    }

    /** eventsday.php filters the fixtures by date and league; searchevents.php finds a match by its teams. */
    private fun sportsDb(page: String, p: Map<String, String>): Any? {
        val fixtures = live.getAsJsonArray("fixtures").map { it.asJsonObject }
        return when (page) {
            "eventsday.php" -> mapOf("events" to fixtures.filter { it["l"].asString == p["l"] }.map { dated(it) }
                .filter { it["dateEvent"].asString == p["d"] }.ifEmpty { null })
            "searchevents.php" -> mapOf("event" to fixtures.map { dated(it) }.filter {
                p["e"].orEmpty().equals("${it["strHomeTeam"].asString}_vs_${it["strAwayTeam"].asString}".replace(' ', '_'), true)
            }.map { mapOf("strThumb" to "$base/www.thesportsdb.com/images/${it["idEvent"].asString}.png", "dateEvent" to it["dateEvent"].asString) }.ifEmpty { null })
            else -> null
        }
    }

    private fun managedEvents() = live.getAsJsonArray("managed").map { dated(it.asJsonObject) }
        .filter { it["dateEvent"].asString == LocalDate.now().toString() }

    /** The TV-guide article: one h2 per day ("12 MAGGIO"), its matches in the list after it. */
    private fun goalGuide(): String = live.getAsJsonArray("goal").map { it.asJsonObject }.groupBy { it["dayOffset"].asLong }.entries
        .joinToString("", "<html><body><h1>Guida TV</h1>", "</body></html>") { (offset, lines) ->
            val day = LocalDate.now().plusDays(offset)
            "<h2>${day.dayOfMonth} ${day.month.getDisplayName(java.time.format.TextStyle.FULL, Locale.ITALIAN).uppercase()}</h2><ul>" +
                lines.joinToString("") { "<li>${it["line"].asString}</li>" } + "</ul>"
        }
}
