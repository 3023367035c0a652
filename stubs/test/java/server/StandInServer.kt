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
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class StandInServer(private val data: File = File("stubs/data")) {
    private val gson = Gson()
    private val panel = read("panel.json")
    private val catalogue = read("catalogue.json")
    private val vix = read("vix.json")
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
            path == "/replay.example/api/seriea/sections" -> serieA(null)
            path == "/replay.example/api/seriea/play" -> serieA(params["id"].orEmpty())
            path.startsWith("/replay.example/img/") -> png(path)
            path.startsWith("/replay.example/hls/") -> serieAStream(path.removePrefix("/replay.example/hls/"))
            path.startsWith("/vixsrc.to/api/movie/") || path.startsWith("/vixsrc.to/api/tv/") -> vixsrcSource(path.split('/').drop(3))
            path.startsWith("/vixcloud.co/") || path.startsWith("/vix-content.net/") -> vixcloud(path.split('/').drop(1), params, ex)
            path == "/intro.example/api/v1/segments" -> introSegments(params)
            path.startsWith("/www.animeunity.co/") -> animeUnity(ex, path.removePrefix("/www.animeunity.co/").split('/'), params)
            path.startsWith("/www.animeworld.ac/") -> animeWorld(path.removePrefix("/www.animeworld.ac/").split('/'), params)
            path.startsWith("/img.animeunity.it/") || path.startsWith("/img.animeworld.ac/") -> png(path)
            path.startsWith("/203.0.113.10:34400/") -> lineupServer(path.removePrefix("/203.0.113.10:34400/"))
            path.startsWith("/streams.example/live/") -> liveStream(path.removePrefix("/streams.example/live/"))
            path.startsWith("/www.thesportsdb.com/api/v1/json/") -> sportsDb(path.substringAfterLast('/'), params)
            path == "/events-panel.example/panel/api/v1/events.php" -> mapOf("status" to "success", "events" to managedEvents())
            path.startsWith("/www.goal.com/it/notizie/") -> goalGuide()
            path.startsWith("/ui-avatars.com/api/") || path.startsWith("/upload.wikimedia.org/") || path.startsWith("/media.example/epg/")
                || path.startsWith("/www.thesportsdb.com/images/") -> png(path)
            else -> null
        }
        // A request no branch serves, an unknown TMDB id included, answers 404 with this
        // status/message JSON, not TMDB's error object with status_code and status_message.
        val body = when (answer) { is ByteArray -> answer; is String -> answer.toByteArray(); is Reply -> answer.body
            else -> gson.toJson(answer ?: mapOf("status" to "error", "message" to "not found")).toByteArray() }
        ex.responseHeaders.add("Content-Type", if (answer is Reply) answer.type else if (answer is ByteArray) "image/png"
            else if (answer is String && answer.startsWith("<")) "text/html; charset=utf-8" else "application/json; charset=utf-8")
        ex.sendResponseHeaders(status.get()?.also { status.remove() } ?: if (answer == null) 404 else 200, body.size.toLong())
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

    /**
     * TMDB pages its lists and adds total_pages and total_results. Here every list is a single
     * page 1 holding all matching titles, and any page parameter is ignored.
     */
    private fun page(type: String, items: List<JsonObject>, mediaType: Boolean = false) =
        mapOf("page" to 1, "results" to items.map { listed(type, it, mediaType) })

    private fun tmdb(seg: List<String>, p: Map<String, String>): Any? {
        fun by(key: String) = Comparator<JsonObject> { a, b -> b[key].asString.compareTo(a[key].asString) }
        fun num(key: String) = compareByDescending<JsonObject> { it[key].asDouble }
        val type = if (seg[0] in setOf("trending", "discover", "search")) seg[1] else seg[0]
        if (type !in setOf("movie", "tv", "multi")) return null
        // Matching is a lower-cased substring of title or name. Multi covers only movie and tv
        // here, whereas TMDB's multi search also returns people.
        if (seg[0] == "search") {
            val q = p["query"].orEmpty().lowercase()
            val types = if (type == "multi") listOf("movie", "tv") else listOf(type)
            return mapOf("page" to 1, "results" to types.flatMap { ty -> titles(ty)
                .filter { (it["title"] ?: it["name"]).asString.lowercase().contains(q) }.map { listed(ty, it, true) } })
        }
        val all = titles(type)
        val rest = seg.drop(if (seg[0] == type) 1 else 2)
        // Only trending's day window is served; a week window falls through to the id lookup and
        // gets 404. now_playing and on_the_air return every title sorted newest first, without
        // TMDB's date window.
        return when (rest.getOrNull(0)) {
            "day" -> page(type, all.sortedWith(num("popularity")), true)
            "now_playing" -> page(type, all.sortedWith(by("release_date")))
            "on_the_air" -> page(type, all.sortedWith(by("first_air_date")))
            "top_rated" -> page(type, all.sortedWith(num("vote_average")))
            "popular" -> page(type, all.sortedWith(num("popularity")))
            // Unlike TMDB's discover, a request without with_genres matches nothing here. A comma
            // or pipe list is compared as one id, so it matches nothing either.
            null -> page(type, all.filter { t -> t["genre_ids"].asJsonArray.any { it.asString == p["with_genres"] } }.sortedWith(num("popularity")))
            else -> details(type, all.firstOrNull { it["id"].asString == rest[0] } ?: return null, rest.drop(1), all, num("popularity"))
        }
    }

    private fun details(type: String, t: JsonObject, rest: List<String>, all: List<JsonObject>, order: Comparator<JsonObject>): Any? {
        val id = t["id"].asInt
        val genreIds = t["genre_ids"].asJsonArray.map { it.asString }
        // Details carry only a few of TMDB's fields. Credits have cast but no crew. release_dates
        // and content_ratings hold one Italian entry with the certification, and images hold one
        // Italian logo.
        return when (rest.getOrNull(0)) {
            null -> listed(type, t).also { o ->
                val names = catalogue.getAsJsonObject("genres").getAsJsonObject(type)
                o.add("genres", gson.toJsonTree(genreIds.map { mapOf("id" to it.toInt(), "name" to names[it]?.asString) }))
                // Seasons carry only season_number and name, without TMDB's episode_count,
                // air_date or poster_path.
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
                // Episode ids are derived, not TMDB's: series 201, season 1, third episode gives
                // 201000 + 100 + 3 = 201103. The overview is always empty.
                mapOf("season_number" to n, "episodes" to s["episodes"].asJsonArray.mapIndexed { i, name -> mapOf("id" to id * 1000 + n * 100 + i + 1,
                    "episode_number" to i + 1, "name" to name.asString, "overview" to "", "still_path" to "/e${id}_${n}_${i + 1}.png") })
            }
            else -> null
        }
    }

    /** A placeholder image: one solid colour, derived from the path so different images tell apart. */
    private fun png(path: String): ByteArray {
        // Any image path, whatever size segment it names, gets this 16×9 solid PNG, where the real
        // image hosts serve the actual picture.
        val img = BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics(); g.color = Color(path.hashCode() and 0xFFFFFF); g.fillRect(0, 0, 16, 9); g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** The Serie A replays: the sections without the stand-in's stream paths, or a playable tile's stream. */
    private fun serieA(id: String?): Any? {
        if (id == null) return mapOf("sections" to serieASections().map { s -> mapOf("title" to s["title"].asString, "tiles" to s["tiles"].asJsonArray.map { t ->
            t.asJsonObject.deepCopy().also { it.remove("stream"); it.remove("minutes"); it.addProperty("image", base + it["image"].asString) } }) })
        val tile = serieATiles().firstOrNull { it["id"].asString == id && it["playable"].asBoolean }
        return tile?.let { mapOf("url" to base + it["stream"].asString) }
    }

    private fun serieASections() = read("seriea.json").getAsJsonArray("sections").map { it.asJsonObject }
    private fun serieATiles() = serieASections().flatMap { it["tiles"].asJsonArray.map { t -> t.asJsonObject } }

    /** A Serie A tile's stream, found by its path: the live tile's a live playlist, a replay's a VOD playlist of its minutes; both with tiny segments. */
    private fun serieAStream(p: String): Any? {
        val id = p.substringBefore('/').removeSuffix(".m3u8")
        val tile = serieATiles().firstOrNull { it["stream"]?.asString == "/replay.example/hls/$id.m3u8" } ?: return null
        return when {
            p.endsWith(".ts") || (p == "$id.m3u8" && tile["isLive"].asBoolean) -> liveStream(p)
            p == "$id.m3u8" -> vodPlaylist((0 until tile["minutes"].asInt).map { 60 to "$id/$it.ts" })
            else -> null
        }
    }

    /** A body with its own content type (HTML pages, HLS playlists, segments, subtitles). */
    class Reply(val type: String, val body: ByteArray)

    /** vixsrc's API: a title it carries (a catalogue entry not marked "vixsrc": false, an existing episode) names its embed page. */
    private fun vixsrcSource(seg: List<String>): Any? {
        val t = titles(seg[0]).firstOrNull { it["id"].asString == seg.getOrNull(1) && it["vixsrc"]?.asBoolean != false } ?: return null
        if (seg[0] == "tv" && t["seasons"].asJsonArray.map { it.asJsonObject }.none { s -> s["season_number"].asString == seg.getOrNull(2)
                && (seg.getOrNull(3)?.toIntOrNull() ?: 0) in 1..s["episodes"].asJsonArray.size() }) return null
        return mapOf("src" to "$base/vixcloud.co/embed/" + seg.drop(1).joinToString("-"))
    }

    private fun token(vid: String, expires: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(vix["secret"].asString.toByteArray(), "HmacSHA256")) }
        return mac.doFinal("$vid:$expires".toByteArray()).joinToString("") { "%02x".format(it) }.take(32)
    }

    /** vixcloud: the embed page with a fresh token, then the HLS playlists, segments and subtitles, which want that token (playlists) and vixcloud's Referer/Origin. */
    private fun vixcloud(seg: List<String>, p: Map<String, String>, ex: HttpExchange): Any? {
        val vid = seg.getOrNull(if (seg[0] == "vixcloud.co") 2 else 1) ?: return null
        if (seg[0] == "vixcloud.co" && seg[1] == "embed") {
            val expires = (System.currentTimeMillis() / 1000 + vix["expires_seconds"].asLong).toString()
            return Reply("text/html; charset=utf-8", ("<html><head><title>vixcloud</title></head><body><div id=\"player\"></div><script>\n" +
                "window.masterPlaylist = { params: { 'token': '${token(vid, expires)}', 'expires': '$expires', }, url: '$base/vixcloud.co/playlist/$vid?b=1', }\n" +
                "</script></body></html>").toByteArray())
        }
        val headersOk = listOf("Referer", "Origin").all { ex.requestHeaders.getFirst(it).orEmpty().contains("vixcloud") }
        val tokenOk = (p["expires"]?.toLongOrNull() ?: 0) > System.currentTimeMillis() / 1000 && p["token"] == token(vid, p["expires"].orEmpty())
        val q = "token=${p["token"]}&expires=${p["expires"]}"
        val hls = "application/vnd.apple.mpegurl"
        val secs = vix["segment_seconds"].asInt
        val n = vix["segments"].asInt
        return when {
            seg[0] == "vixcloud.co" && seg[1] == "playlist" && seg.size == 3 && headersOk && tokenOk -> Reply(hls, (listOf("#EXTM3U") +
                vix.getAsJsonArray("subtitles").map { it.asJsonObject }.map { s -> "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",NAME=\"${s["name"].asString}\"," +
                    "LANGUAGE=\"${s["language"].asString}\",URI=\"$base/vix-content.net/$vid/sub/${s["language"].asString}.m3u8?$q\"" } +
                vix.getAsJsonArray("variants").map { it.asJsonObject }.flatMap { v -> listOf("#EXT-X-STREAM-INF:BANDWIDTH=${v["bandwidth"].asInt}," +
                    "RESOLUTION=${v["resolution"].asString},SUBTITLES=\"subs\"", "$base/vix-content.net/$vid/${v["name"].asString}.m3u8?$q") })
                .joinToString("\n", postfix = "\n").toByteArray())
            seg[0] != "vix-content.net" || !ex.requestHeaders.getFirst("Referer").orEmpty().contains("vixcloud") -> null
            seg.last().endsWith(".m3u8") && tokenOk -> vodPlaylist(if (seg[2] == "sub") listOf(n * secs to seg[3].removeSuffix(".m3u8") + ".vtt")
                else (0 until n).map { secs to seg[2].removeSuffix(".m3u8") + "/seg$it.ts" })
            seg.getOrNull(2) == "sub" && seg.getOrNull(3)?.endsWith(".vtt") == true -> vix.getAsJsonArray("subtitles").map { it.asJsonObject }
                .firstOrNull { it["language"].asString == seg[3].removeSuffix(".vtt") }
                ?.let { Reply("text/vtt", "WEBVTT\n\n00:00:00.000 --> 00:00:05.000\n${it["cue"].asString}\n".toByteArray()) }
            seg.getOrNull(3)?.matches(Regex("seg\\d+\\.ts")) == true -> Reply("video/mp2t", ByteArray(188 * 4) { i ->
                when (i % 188) { 0 -> 0x47; 1 -> 0x1F; 2 -> 0xFF; 3 -> 0x10; else -> 0xFF }.toByte() })  // null packets
            else -> null
        }
    }

    /** A VOD media playlist of (seconds, URI) entries, closed by #EXT-X-ENDLIST, so a player knows its duration. */
    private fun vodPlaylist(entries: List<Pair<Int, String>>) = Reply("application/vnd.apple.mpegurl", (listOf("#EXTM3U", "#EXT-X-VERSION:3",
        "#EXT-X-TARGETDURATION:${entries.maxOf { it.first }}", "#EXT-X-MEDIA-SEQUENCE:0") + entries.flatMap { (secs, uri) -> listOf("#EXTINF:$secs.0,", uri) } +
        "#EXT-X-ENDLIST").joinToString("\n", postfix = "\n").toByteArray())

    /** Skippable intro/recap/credits spans of a film or an episode, from vix.json. */
    private fun introSegments(p: Map<String, String>): Map<String, Any> {
        val entry = vix.getAsJsonArray("intro").map { it.asJsonObject }.firstOrNull { e -> e["tmdb_id"].asString == p["tmdb_id"] &&
            e["media_type"].asString == p["type"] && (p["type"] == "movie" || (e["season"].asString == p["season"] && e["episode"].asString == p["episode"])) }
        return mapOf("segments" to (entry?.getAsJsonArray("segments") ?: emptyList<Any>()))
    }

    private val anime = read("anime.json")
    private val animeSessions = java.util.concurrent.ConcurrentHashMap<String, String>()
    /** How many AnimeUnity sessions (cookie + CSRF token) the archive page has handed out. */
    @Volatile var animeSessionsOpened = 0
    /** A status other than 200/404 for the answer this thread is computing. */
    private val status = ThreadLocal<Int>()

    /** Forgets every AnimeUnity session, so the tokens the app holds go stale (the site answers 419). */
    fun expireAnimeSessions() = animeSessions.clear()

    private fun animeList(site: String) = anime.getAsJsonArray(site).map { it.asJsonObject }
    private fun html(body: String) = "<!DOCTYPE html><html><head><title>stand-in</title></head><body>$body</body></html>"
    private fun pageOf(t: JsonObject, genreLink: String, thumb: String, plotClass: String) = "<div class=\"thumb\"><img src=\"$thumb\"></div>" +
        "<p class=\"$plotClass\">${t["plot"].asString}</p><ul class=\"info-list info\">" +
        t["genres"].asJsonArray.joinToString("") { "<li class=\"item\"><a href=\"$genreLink${it.asString}\">${it.asString}</a></li>" } + "</ul>"

    /** AnimeUnity: the archive page opens a session (cookie + CSRF token); the JSON APIs want both. */
    private fun animeUnity(ex: HttpExchange, seg: List<String>, p: Map<String, String>): Any? {
        val cookie = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("animeunity_session=") }?.substringAfter('=')
        val img = { t: JsonObject -> "$base/img.animeunity.it/anime/${t["slug"].asString}.png" }
        return when {
            seg == listOf("archivio") -> {
                val sid = java.util.UUID.randomUUID().toString(); val token = java.util.UUID.randomUUID().toString()
                animeSessions[sid] = token; animeSessionsOpened++
                ex.responseHeaders.add("Set-Cookie", "animeunity_session=$sid; path=/")
                html("<meta name=\"csrf-token\" content=\"$token\"><div id=\"archivio\"></div>")
            }
            seg == listOf("archivio", "get-animes") -> {
                if (cookie == null || animeSessions[cookie] != ex.requestHeaders.getFirst("X-CSRF-TOKEN")) {
                    status.set(419); return mapOf("message" to "CSRF token mismatch.")
                }
                val q = p.keys.firstOrNull { it.startsWith("{") }?.let { gson.fromJson(it, JsonObject::class.java)["title"]?.asString }.orEmpty().lowercase()
                val found = animeList("animeunity").filter { t -> listOf("title_eng", "title_it").any { t[it].asString.lowercase().contains(q) } }
                mapOf("tot" to found.size, "records" to found.map { t -> mapOf("id" to t["id"].asInt, "slug" to t["slug"].asString,
                    "title_eng" to t["title_eng"].asString, "title_it" to t["title_it"].asString, "imageurl" to img(t), "dub" to t["dub"].asInt) })
            }
            seg.size == 3 && seg[0] == "info_api" -> animeList("animeunity").firstOrNull { it["id"].asString == seg[1] }?.let { t ->
                val from = p["start_range"]?.toIntOrNull() ?: 0; val to = p["end_range"]?.toIntOrNull() ?: 119
                mapOf("episodes_count" to t["episodes"].asInt, "episodes" to (1..t["episodes"].asInt).filter { it - 1 in from..to }
                    .map { n -> mapOf("id" to t["id"].asInt * 1000 + n, "number" to n.toString()) })
            }
            seg.size == 2 && seg[0] == "anime" -> animeList("animeunity").firstOrNull { "${it["id"].asString}-${it["slug"].asString}" == seg[1] }
                ?.let { html(pageOf(it, "/archivio?genres=", img(it), "plot")) }
            seg.size == 2 && seg[0] == "embed-url" -> seg[1].toIntOrNull()?.let { "$base/vixcloud.co/embed/$it" }
            else -> null
        }
    }

    /** AnimeWorld: the search page, an anime's page with its episode links, and an episode's page with its download link. */
    private fun animeWorld(seg: List<String>, p: Map<String, String>): Any? {
        val img = { t: JsonObject -> "$base/img.animeworld.ac/locandine/${t["slug"].asString}.png" }
        if (seg == listOf("search")) {
            val q = p["keyword"].orEmpty().lowercase()
            return html("<div class=\"film-list\">" + animeList("animeworld").filter { it["title"].asString.lowercase().contains(q) }.joinToString("") { t ->
                "<div class=\"item\"><img src=\"${img(t)}\"><a class=\"name\" href=\"/play/${t["slug"].asString}\">${t["title"].asString}</a></div>" } + "</div>")
        }
        val t = animeList("animeworld").firstOrNull { seg.size in 2..3 && seg[0] == "play" && it["slug"].asString == seg[1] } ?: return null
        val slug = t["slug"].asString
        if (seg.size == 3) return seg[2].removePrefix("ep").toIntOrNull()?.takeIf { it in 1..t["episodes"].asInt }?.let { n ->
            html("<a id=\"alternativeDownloadLink\" href=\"$base/cdn.animeworld.ac/$slug/ep$n.mp4\">Download</a>") }
        return html(pageOf(t, "/genre/", img(t), "desc") + "<div class=\"server active\"><ul>" + (1..t["episodes"].asInt).joinToString("") { n ->
            "<li class=\"episode\"><a data-num=\"$n\" href=\"/play/$slug/ep$n\">$n</a></li>" } + "</ul></div>")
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
