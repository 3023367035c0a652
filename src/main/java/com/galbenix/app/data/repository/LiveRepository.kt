/*
 * Loads a channel lineup and a programme guide from one HTTP server, caches the lineup, and turns
 * it into ordered category folders for display. getAllChannels and getLiveCategories both fill
 * cachedChannels through fetchLiveContent when the cache is empty or a refresh is asked for.
 * getLiveCategories then drops copy variants, keeps the best-quality variant per cleaned name,
 * resolves an icon, buckets each channel by keywords in categorizeChannels and sorts each bucket
 * with getSortIndex. The fetchFeed getters read other feeds from the same server without caching,
 * and both fetch paths attach the guide event airing now through fetchGuide and currentProgram. A
 * failed load leaves the cache unchanged, and a failed feed gives an empty list.
 */
package com.galbenix.app.data.repository

import android.content.Context
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.CategoryFolder
import com.galbenix.app.data.models.Channel
import com.galbenix.app.data.models.EpgProgram
import com.galbenix.app.data.models.LiveItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveRepository(private val context: Context) {

    /**
     * Every request in this class is a path under this base: lineup.json, epg.json and the feed
     * files.
     */
    private val HDHOMERUN_BASE = Endpoints.base("203.0.113.10:34400", "http")
    /**
     * Shared by both public getters. Empty counts as not loaded, so a server that returns an empty
     * lineup is asked again on every call.
     */
    private var cachedChannels: List<Channel> = emptyList()

    /**
     * Keys are lowercase cleaned names, matched exactly in resolveIcon only after no local
     * drawable was found; the two F1 keys point at the same image.
     */
    private val SKY_LOGOS = mapOf(
        "sky sport uno"        to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/S/Sk/Sky_Sport_Uno_-_Logo_2026.svg/512px-Sky_Sport_Uno_-_Logo_2026.svg.png",
        "sky sport calcio"     to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/2/22/Sky_Sport_Calcio_2018.svg/512px-Sky_Sport_Calcio_2018.svg.png",
        "sky sport football"   to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/1/17/Sky_Sport_Football_2018.svg/512px-Sky_Sport_Football_2018.svg.png",
        "sky sport arena"      to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/7/7b/Sky_Sport_Arena_2018.svg/512px-Sky_Sport_Arena_2018.svg.png",
        "sky sport tennis"     to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/4/4e/Sky_Sport_Tennis_2018.svg/512px-Sky_Sport_Tennis_2018.svg.png",
        "sky sport f1"         to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/6/6d/Sky_Sport_F1_2018.svg/512px-Sky_Sport_F1_2018.svg.png",
        "sky sport formula 1"  to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/6/6d/Sky_Sport_F1_2018.svg/512px-Sky_Sport_F1_2018.svg.png",
        "sky sport motogp"     to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/3/30/Sky_Sport_MotoGP_2018.svg/512px-Sky_Sport_MotoGP_2018.svg.png",
        "sky sport nba"        to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/9/9b/Sky_Sport_NBA_2018.svg/512px-Sky_Sport_NBA_2018.svg.png",
        "sky sport 24"         to Endpoints.base("upload.wikimedia.org") + "/wikipedia/it/thumb/3/35/Sky_Sport_24_2018.svg/512px-Sky_Sport_24_2018.svg.png",
        "sky sport max"        to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/5/5b/Sky_Sport_Max_2024.svg/512px-Sky_Sport_Max_2024.svg.png",
        "sky sport golf"       to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/a/a2/Sky_Sport_Golf_2018.svg/512px-Sky_Sport_Golf_2018.svg.png",
        "sky sport collection" to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/f/f3/Sky_Sport_Collection.svg/512px-Sky_Sport_Collection.svg.png",
        "sky sport action"     to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/8/80/Sky_Sport_Action.svg/512px-Sky_Sport_Action.svg.png",
        "sky sport legend"     to Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/5/5f/Sky_Sport_Legend.svg/512px-Sky_Sport_Legend.svg.png"
    )

    /**
     * Returns the cached lineup in server order, with no filtering, deduplication or icon lookup.
     * The Channel objects are the cached ones, so a cleanName filled in here stays in
     * cachedChannels for later calls.
     */
    suspend fun getAllChannels(forceRefresh: Boolean = false): List<Channel> = withContext(Dispatchers.IO) {
        if (forceRefresh || cachedChannels.isEmpty()) fetchLiveContent()
        val combined = ArrayList<Channel>(cachedChannels.size)
        for (ch in cachedChannels) {
            if (ch.cleanName.isEmpty()) ch.cleanName = cleanChannelName(ch.guideName)
            combined.add(ch)
        }
        combined
    }

    /**
     * Works on the copies made by filterAndDeduplicateChannels, so the scores and icons set there
     * are attached to those copies rather than to the cached objects.
     */
    suspend fun getLiveCategories(forceRefresh: Boolean = false): List<CategoryFolder> = withContext(Dispatchers.IO) {
        if (forceRefresh || cachedChannels.isEmpty()) fetchLiveContent()
        val processed = filterAndDeduplicateChannels(cachedChannels)
        categorizeChannels(processed)
    }

    // --- 1. DEFINIZIONE DELL'ORDINAMENTO ESATTO ---
    private val DAZN_ORDER = listOf(
        "Zona Dazn", "Zona Serie A", "Zona Serie B", "ZonaSerieA1", "ZonaSerieB", "Zona SeriaA1", "Zona Serie A1",
        "Inter TV", "Milan TV", "UFC | Fight Pass 24/7", "NFL Network",
        "RedBull Tv", "Red Bull Tv", "DAZN Motorvision", "DAZN PDC Darts",
        "DAZN LaLiga ES", "DAZN BiliardoTV", "DAZN LacrosseTV", "DAZN Rise",
        "Dazn ACL Cornhole", "DAZN Boxing", "DAZN Sportstack", "DAZN MatchRoom Boxe", "Unbeaten"
    )

    // Nell'ordinamento "Sky Sport" questi canali vengono prima di quelli numerati
    private val SKY_SPORT_PRIORITY = listOf(
        "sky sport uno", "sky sport calcio", "sky sport football", "sky sport arena",
        "sky sport tennis", "sky sport f1", "sky sport formula 1", "sky sport motogp",
        "sky sport max", "sky sport 24", "sky sport nba", "sky sport collection",
        "sky sport action", "sky sport golf", "sky sport legend", "sky sport bar"
    )

    private val SORT_ORDERS = mapOf(
        "Rai" to listOf("Rai", "Rai 1", "Rai 2", "Rai 3", "Rai 4", "Rai 5", "Rai Premium", "Rai Storia", "Rai Movie", "Rai Sport", "Rai Scuola", "Rai News", "Rai Italia"),
        "Mediaset" to listOf("Mediaset Italia", "Canale 5", "Rete 4", "Italia 1", "Focus", "Mediaset Extra", "Mediaset Cine34", "Cine34", "20 Mediaset", "Mediaset 20", "Mediaset 27", "27 Mediaset", "Mediaset Iris", "Iris", "Mediaset Italia2", "Italia 2", "Mediaset TopCrime", "TopCrime", "Mediaset La5", "La5", "Tv2000"),
        "Sky" to listOf("Sky Uno", "Sky Uno Plus", "Sky Atlantic", "Sky TV8", "TV8", "Sky Serie", "Sky Crime", "Sky Investigation", "Sky Arte", "Sky Collection", "Sky Documentaries", "Sky Nature", "Comedy Central", "Comedy Central +1"),
        "News" to listOf("Rai News", "Mediaset Tgcom24", "Sky Tg24"),
        "Cinema" to listOf("Sky Cinema Uno", "Sky Cinema Action", "Sky Cinema Comedy", "Sky Cinema Family", "Sky Cinema Romance", "Sky Cinema Stories", "Sky Cinema Collection", "Sky Cinema Suspance", "Sky Cinema Drama"),
        "Bambini" to listOf("Nickelodeon", "Nick Junior", "Cartoon Network", "Mediaset Boing", "Mediaset Boing Plus", "Cartoonito", "Rai Yoyo", "Rai Gulp", "Boomerang", "Super!", "Discovery Frisbee", "Frisbee"),
        "Altri" to listOf("RSI La1", "RSI La2", "La7", "La7d", "RDS Social Tv", "Discovery Nove", "Cielo", "Discovery RealTime", "Discovery DMAX", "Discovery Giallo", "Discovery HGTV", "Discovery FoodNetwork", "RTL 102.5 TV", "PescaTV", "CacciaTV")
    )

    // --- 2. LOGICA DI ORDINAMENTO POTENZIATA ---
    private fun getSortIndex(name: String, category: String): Int {
        // Lower sorts first. Listed names get their list position, numbered special channels get
        // 1000 plus their number, the rest of a special group gets 2000, and names matching
        // nothing get 999.
        val nameLower = name.lowercase()

        // Gestione speciale Primafila (vetrina e Primafila numerati)
        if (category == "Sky" && nameLower.contains("primafila")) {
            // A showcase name sorts at 1000, just before the numbered ones. The lazy regex takes
            // the first digit run after the keyword, so a name ending in "primafila 12" gives
            // 1012.
            if (nameLower.contains("vetrina")) return 1000
            val match = Regex("primafila.*?(\\d+)").find(nameLower)
            // If no digits follow the keyword, the elvis return places the name at 2000, after
            // every numbered entry.
            val num = match?.groupValues?.get(1)?.toInt() ?: return 2000
            return 1000 + num
        }

        // Gestione speciale blindata per DAZN
        if (category == "Dazn") {
            // The first contained DAZN_ORDER entry wins, not the longest. For example, "zona serie
            // a1" already contains "Zona Serie A" at index 1, so it gets 1 and never reaches the
            // later A1 entries.
            val index = DAZN_ORDER.indexOfFirst { nameLower.contains(it.lowercase()) }
            return if (index != -1) index else 999
        }

        // Gestione speciale per SKY SPORT (dà priorità esplicita ai principali e manda i "Sky Sport" anomali in coda)
        if (category == "Sky Sport") {
            // Exact match only. The SKY_SPORT_PRIORITY entries are already lowercase, so no
            // conversion is needed on that side.
            val priorityIndex = SKY_SPORT_PRIORITY.indexOf(nameLower)
            if (priorityIndex != -1) return priorityIndex

            // Canali numerati in coda, ordinati per numero
            if (nameLower.contains("sky sport") && nameLower.any { it.isDigit() }) {
                // Uses the first digit run in the name: "sky sport 3" gives 1003. Numbered
                // channels therefore follow all priority channels and sort among themselves by
                // number.
                val num = Regex("\\d+").find(nameLower)?.value?.toInt() ?: 0
                return 1000 + num
            }
            return 2000
        }

        // Gestione blindata per le altre categorie
        val order = SORT_ORDERS[category] ?: return 999
        var bestMatchIndex = -1
        var maxMatchLength = 0

        order.forEachIndexed { index, item ->
            val itemLower = item.lowercase()
            var isMatch = false
            if (nameLower == itemLower) {
                bestMatchIndex = index
                // The return only skips to the next item, because the loop keeps running.
                // Int.MAX_VALUE makes sure no later contained match can replace the exact one.
                maxMatchLength = Int.MAX_VALUE
                return@forEachIndexed
            }
            if (nameLower.contains(itemLower)) isMatch = true

            // The strict comparison keeps the earlier entry when two contained entries have the
            // same length.
            if (isMatch && maxMatchLength < itemLower.length) {
                maxMatchLength = itemLower.length
                bestMatchIndex = index
            }
        }
        return if (bestMatchIndex != -1) bestMatchIndex else 999
    }

    private fun categorizeChannels(channels: List<Channel>): List<CategoryFolder> {
        // Seeded in categoryOrder, and every key used by the add calls below is in that list, so
        // each ?.add finds a list.
        val categoriesMap = LinkedHashMap<String, MutableList<Channel>>()

        // Fixes the folder order of the result; folders that end up empty are left out.
        val categoryOrder = listOf(
            "Dazn","Serie A", "Serie B", "Champions League", "Premier League",
            "Sky Sport", "Rai", "Mediaset", "Sky Intrattenimento", "News", "Cinema", "Bambini", "Musica", "Altri"
        )

        for (cat in categoryOrder) {
            categoriesMap[cat] = ArrayList()
        }

        for (channel in channels) {
            // Matches on cleanName, which filterAndDeduplicateChannels set just before, with
            // quality suffixes already removed.
            val name = channel.cleanName.lowercase()

            // Match DAZN sulla lista DAZN_ORDER
            val isDazn = DAZN_ORDER.any { name.contains(it.lowercase()) }

            val isSky = name.contains("sky sport")
            val isSerieA = name.contains("serie a")
            val isSerieB = name.contains("serie b")
            val isChampions = name.contains("champions league") || name.contains("uefa champions")
            // The "premiere" exclusion keeps names containing that longer word out of the premier
            // folder.
            val isPremier = name.contains("premier league") || (name.contains("premier") && !name.contains("premiere"))

            val isPrimaFila = name.contains("primafila")

            // The first true branch wins, so branch order is precedence. A name matching both
            // DAZN_ORDER and "serie a" lands in the first folder. "rai movie" is tested before the
            // film keywords, so it stays with its broadcaster. Any leftover name containing "20"
            // or "27" reaches the Mediaset folder.
            when {
                isDazn -> categoriesMap["Dazn"]?.add(channel)
                isPrimaFila -> categoriesMap["Sky Intrattenimento"]?.add(channel)
                isSerieA -> categoriesMap["Serie A"]?.add(channel)
                isSerieB -> categoriesMap["Serie B"]?.add(channel)
                isChampions -> categoriesMap["Champions League"]?.add(channel)
                isPremier -> categoriesMap["Premier League"]?.add(channel)
                isSky -> categoriesMap["Sky Sport"]?.add(channel)
                name.contains("rai movie") -> categoriesMap["Rai"]?.add(channel)
                name.contains("cinema") || name.contains("film") || name.contains("movie") -> categoriesMap["Cinema"]?.add(channel)
                name.contains("tg24") || name.contains("tgcom") || name.contains("rai news") -> categoriesMap["News"]?.add(channel)
                name.contains("cartoon") || name.contains("boing") || name.contains("yoyo") || name.contains("gulp") || name.contains("nick") || name.contains("boomerang") || name.contains("super!") || name.contains("frisbee") -> categoriesMap["Bambini"]?.add(channel)
                name.contains("radio") || name.contains("mtv") || name.contains("music") -> categoriesMap["Musica"]?.add(channel)
                name.contains("rai") -> categoriesMap["Rai"]?.add(channel)
                name.contains("mediaset") || name.contains("canale 5") || name.contains("italia 1") || name.contains("rete 4") ||
                        name.contains("20") || name.contains("iris") || name.contains("la5") || name.contains("27") -> categoriesMap["Mediaset"]?.add(channel)
                name.contains("sky") || name.contains("comedy central") -> categoriesMap["Sky Intrattenimento"]?.add(channel)
                else -> {
                    // Leftovers are kept only if they match an entry of the catch-all order list;
                    // any other channel is dropped from the result.
                    if (getSortIndex(channel.cleanName, "Altri") != 999) categoriesMap["Altri"]?.add(channel)
                }
            }
        }

        val resultFolders = ArrayList<CategoryFolder>()
        for (catName in categoryOrder) {
            val items = categoriesMap[catName]
            if (items != null && items.isNotEmpty()) {

                // The entertainment folder is sorted with the shorter order key. That key also
                // turns on the numbered-showcase handling in getSortIndex.
                val actualCat = if (catName == "Sky Intrattenimento") "Sky" else catName

                if (items.size > 1) {
                    // Collections.sort is stable. Equal indexes keep their deduplicated input
                    // order, which is the case for every channel of a folder that has no
                    // SORT_ORDERS entry, since they all score 999.
                    Collections.sort(items) { c1, c2 ->
                        getSortIndex(c1.cleanName, actualCat).compareTo(getSortIndex(c2.cleanName, actualCat))
                    }
                }

                val liveItems = ArrayList<LiveItem>()
                for (ch in items) liveItems.add(LiveItem.ChannelItem(ch))
                // The folder label keeps the category name even when sorting used the mapped key.
                resultFolders.add(CategoryFolder(catName, liveItems))
            }
        }
        return resultFolders
    }

    /**
     * cachedChannels is replaced only after a 200 response parses. Any other status or any
     * exception leaves the previous cache, which callers then return as it is.
     */
    private fun fetchLiveContent() {
        try {
            val url = URL("$HDHOMERUN_BASE/lineup.json")
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 3000
            if (conn.responseCode == 200) {
                val reader = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8))
                val response = reader.use { it.readText() }
                val type = object : TypeToken<List<Channel>>() {}.type
                val channels: List<Channel> = Gson().fromJson(response, type)
                // The guide is fetched once per load and matched against each cleaned guide name
                // with no category label.
                val guide = fetchGuide()
                channels.forEach { it.currentProgram = currentProgram(guide, cleanChannelName(it.guideName), null) }
                cachedChannels = channels
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun cleanChannelName(rawName: String?): String {
        // The empty string for null is what getAllChannels stores as the cleanName of an unnamed
        // channel.
        if (rawName == null) return ""
        // These are plain, case-sensitive substring removals that include the leading space.
        // "Channel 1 HD" becomes "Channel 1", but a lowercase " hd" stays.
        var name = rawName
            .replace(" FHD", "").replace(" HD", "").replace(" 4K", "").replace(" HEVC", "")
            .replace(" UHD", "").replace(" H265", "").replace(" AAC", "")
            .replace(" - BACKUP", "").replace(" - BCK", "").replace(" - COPIA", "")
        // The greedy pattern removes everything from the first "(" to the last ")". "A (x) B (y)"
        // becomes "A ", which the trim in the next step turns into "A".
        name = name.replace("\\(.*\\)".toRegex(), "")
        // Drops two fixed marker strings, then trims the spaces left by all the earlier removals.
        name = name.replace("*\u1d35\u1d40:", "").replace("\u029c\u1d05", "").trim()

        // These exact-name rewrites run after trimming, so they see the normalized name. They
        // bring variant spellings in line with the keys in DAZN_ORDER, ICON_ALIASES and the
        // deduplication map.
        if (name == "ZonaSerieA1") return "Zona Serie A"
        if (name == "ZoneSerieB") return "Zona Serie B"
        if (name == "ZonaSerieB") return "Zona Serie B"
        if (name == "Sky Sport Formula1") return "Sky Sport Formula 1"
        if (name == "Dazn DE - Dazn Rise") return "Dazn Rise"
        if (name == "Dazn Rise") return "Dazn Rise"

        return name
    }

    private fun filterAndDeduplicateChannels(original: List<Channel>): List<Channel> {
        // Holds one channel per lowercase cleaned name. LinkedHashMap keeps the position where the
        // name first appeared, even when a later variant replaces the value.
        val bestChannels = LinkedHashMap<String, Channel>()
        for (raw in original) {
            val rawName = raw.guideName
            val nameLower = rawName.lowercase(Locale.getDefault())
            // The filter runs on the lowercased raw name before cleaning, so matching variants are
            // never scored or given icons.
            if (nameLower.contains("backup") || nameLower.contains("bck") ||
                nameLower.contains("copia") || nameLower.contains("televisive") ||
                nameLower.contains("uhd (atvflux)")) continue

            val cleanName = cleanChannelName(rawName)
            var score = 1
            // Case-sensitive and checked on the raw name. "FHD" contains "HD", so it must be
            // tested first: "X FHD" scores 3, "X HD" 2, "X" 1, and "X UHD" falls to the HD test
            // and scores 2.
            if (rawName.contains("4K")) score = 4
            else if (rawName.contains("FHD")) score = 3
            else if (rawName.contains("HD")) score = 2

            val key = cleanName.lowercase(Locale.getDefault())
            // Scoring and icon fields are set on this copy instead of on the object held in
            // cachedChannels.
            val processedChan = raw.copy()
            processedChan.cleanName = cleanName
            processedChan.score = score

            // Every candidate gets an icon, including variants that a higher score later replaces.
            resolveIcon(processedChan, rawName, cleanName)

            if (bestChannels.containsKey(key)) {
                val currentBest = bestChannels[key]!!
                // The strict comparison means the first variant seen keeps the slot when scores
                // tie.
                if (score > currentBest.score) bestChannels[key] = processedChan
            } else {
                bestChannels[key] = processedChan
            }
        }
        return bestChannels.values.toList()
    }

    // --- 3. DIZIONARIO STANDARD PER LE ICONE ---
    private val ICON_ALIASES = mapOf(
        // Correzioni semplici
        "super!" to "supertv",
        "super" to "supertv",

        // Mappatura esplicita sui drawable
        "nick junior" to "nick_jr",

        // Tipi suspance o suspence unificati sullo stesso drawable
        "sky cinema suspence" to "sky_cinema_suspance",
        "sky cinema suspance" to "sky_cinema_suspance",

        "italia 1" to "italia_uno",
        "mediaset 34" to "cine_34",
        "cine34" to "cine_34",
        "mediaset cine34" to "cine_34",
        "cine 34" to "cine_34",

        // Canali Mediaset mappati sui drawable
        "20 mediaset" to "canale_20",
        "mediaset 20" to "canale_20",
        "mediaset iris" to "iris",
        "mediaset italia2" to "italia_2",
        "mediaset topcrime" to "topcrime",
        "mediaset la5" to "la5",

        // Differenti sinonimi supportati
        "sky tv8" to "tv8",

        // Sport / UFC
        "ufc fight pass 24/7" to "ufc",
        "ufc | fight pass 24/7" to "ufc",
        "dazn lacrossetv" to "lacrossetv",
        "lacrossetv" to "lacrossetv",
        "rai movie" to "rai_movie",
        "rai sport" to "raisport",
        "unbeaten" to "unbeaten",
        "zona serie a" to "zonaseriea1",
        "zona serie b" to "zonaserieb",
        "dazn rise" to "daznrise",
        "sky cinema suspense" to "sky_cinema_suspense",
        "sky sport formula 1" to "sky_sport_formula1"
    )

    /**
     * Tries in turn an alias drawable, a drawable named after the sanitized clean name, generic
     * drawables for two channel families, a fixed remote logo, and a generated avatar URL. The
     * first hit sets either localIconResId or iconUrl and returns.
     */
    private fun resolveIcon(channel: Channel, rawName: String, cleanName: String) {
        val nameLower = rawName.lowercase(Locale.ROOT).trim()
        val cleanLower = cleanName.lowercase(Locale.ROOT).trim()

        // RICERCA PRIORITARIA: Verifica nel dizionario degli Alias basandoti sul cleanLower
        val aliasDrawable = ICON_ALIASES[cleanLower]
        if (aliasDrawable != null) {
            // getIdentifier returns 0 when no drawable has that name, so a missing alias drawable
            // falls through to the next steps instead of stopping.
            val resId = context.resources.getIdentifier(aliasDrawable, "drawable", context.packageName)
            if (resId != 0) {
                channel.localIconResId = resId
                return
            }
        }

        // STRATEGIA 1: Drawable esatti con sostituzione dei caratteri non validi nei nomi risorsa
        val sanitizedClean = cleanLower.replace(" ", "_")
            .replace(".", "_")
            .replace("+", "_plus")
            .replace("!", "")
            .replace("|", "")
        // Resource names cannot hold spaces, dots or most punctuation, hence the mapping above.
        // "a.b c" becomes "a_b_c", and "channel +1" becomes "channel__plus1".
        var resId = context.resources.getIdentifier(sanitizedClean, "drawable", context.packageName)
        if (resId != 0) {
            channel.localIconResId = resId
            return
        }

        // STRATEGIA 2: Sky Primafila
        if (cleanLower.contains("primafila")) {
            resId = context.resources.getIdentifier("sky_primafila_premiere", "drawable", context.packageName)
            if (resId != 0) {
                channel.localIconResId = resId
                return
            }
        }

        // STRATEGIA 3: Sky Sport Generico
        if (cleanLower.contains("sky sport")) {
            var hasDigit = false
            for (c in cleanLower) { if (c.isDigit()) { hasDigit = true; break } }

            // Only numbered names get the shared drawable. Unnumbered ones go on to the exact logo
            // table and then to the generic remote logo below.
            if (hasDigit) {
                resId = context.resources.getIdentifier("sky_sport", "drawable", context.packageName)
                if (resId != 0) {
                    channel.localIconResId = resId
                    return
                }
            }
        }

        // STRATEGIA 4: Logo Online Mirata
        val knownLogo = SKY_LOGOS[cleanLower]
        if (knownLogo != null) {
            channel.iconUrl = knownLogo
            return
        }

        // This is the remote logo for any name of that family that has neither a drawable nor an
        // SKY_LOGOS entry.
        if (cleanLower.contains("sky sport")) {
            channel.iconUrl = Endpoints.base("upload.wikimedia.org") + "/wikipedia/commons/thumb/e/ef/Sky_Sport_Italia_Logo_2020.svg/512px-Sky_Sport_Italia_Logo_2020.svg.png"
            return
        }

        // STRATEGIA 5: Fallback su Avatars
        val encodedName = URLEncoder.encode(cleanName, "UTF-8")
        // URLEncoder writes spaces as "+", and they are rewritten as %20 here. A literal "+" was
        // already encoded as %2B, so "A +1" ends up as A%20%2B1.
        channel.iconUrl = Endpoints.base("ui-avatars.com") + "/api/?name=${encodedName.replace("+", "%20")}&background=6200EE&color=fff&size=200"
    }

    /**
     * Each feed getter only picks a path on the server and the category label that currentProgram
     * stores with the programme.
     */
    suspend fun getDaznLiveChannels(): List<Channel> = fetchFeed("dazn/live.json", "Dazn Live")

    suspend fun getDaznItaDirectChannels(): List<Channel> = fetchFeed("dazn/ita.json", "Dazn Ita Diretti")

    suspend fun getDaznDeDirectChannels(): List<Channel> = fetchFeed("dazn/de.json", "Dazn De (Diretti)")

    suspend fun getDaznLinearChannels(): List<Channel> = fetchFeed("dazn/linear.json", "Dazn Linear")

    suspend fun getPrimeVideoChannels(): List<Channel> = fetchFeed("prime.json", "Prime Video Channels")

    /**
     * A channel feed of the lineup server, cleaned and given icons like the lineup, each channel
     * carrying its current programme from the guide under the feed's folder name. A failed fetch
     * gives an empty list.
     */
    private suspend fun fetchFeed(path: String, category: String): List<Channel> = withContext(Dispatchers.IO) {
        try {
            val conn = URL("$HDHOMERUN_BASE/$path").openConnection() as HttpURLConnection
            conn.connectTimeout = 3000
            // A non-200 response returns an empty list without reading the body.
            if (conn.responseCode != 200) return@withContext emptyList()
            val response = conn.inputStream.bufferedReader().use { it.readText() }
            val channels: List<Channel> = Gson().fromJson(response, object : TypeToken<List<Channel>>() {}.type)
            val guide = fetchGuide()
            // onEach changes the parsed objects in place and returns the same list, which becomes
            // the result. Nothing is cached, so every call fetches the feed and the guide again.
            channels.onEach { ch ->
                ch.cleanName = cleanChannelName(ch.guideName)
                resolveIcon(ch, ch.guideName, ch.cleanName)
                ch.currentProgram = currentProgram(guide, ch.cleanName, category)
            }
        } catch (e: Exception) { e.printStackTrace(); emptyList() }
    }

    /** The guide's events; an unreachable guide gives none, so channels show their own names. */
    private fun fetchGuide(): List<DaznEpgEvent> = try {
        // A non-200 status, a parse error or a missing events field all give an empty list, with
        // nothing logged, so lookups simply find no programme.
        val conn = URL("$HDHOMERUN_BASE/epg.json").openConnection() as HttpURLConnection
        conn.connectTimeout = 3000
        if (conn.responseCode == 200) {
            val response = conn.inputStream.bufferedReader().use { it.readText() }
            Gson().fromJson(response, DaznEpgResponse::class.java).events.orEmpty()
        } else emptyList()
    } catch (e: Exception) { emptyList() }

    /** The event on the channel whose start/end (ISO instants) hold the current time. */
    private fun currentProgram(guide: List<DaznEpgEvent>, cleanName: String, category: String?): EpgProgram? {
        // Start is inclusive and end exclusive, so an event from 10:00 to 11:00 matches at 10:00
        // but not at 11:00. A null or unparsable start or end makes runCatching return false,
        // which skips that event instead of failing the lookup. The first match in guide order
        // wins.
        val now = System.currentTimeMillis()
        val event = guide.firstOrNull { e ->
            e.channel.equals(cleanName, ignoreCase = true) && runCatching {
                java.time.Instant.parse(e.start).toEpochMilli() <= now && now < java.time.Instant.parse(e.end).toEpochMilli()
            }.getOrDefault(false)
        } ?: return null
        // A missing title, start or end becomes an empty string, so the programme always has
        // non-null text for these fields.
        return EpgProgram(event.title.orEmpty(), event.image, cleanName, event.start.orEmpty(), event.end.orEmpty(), null, category)
    }
}
