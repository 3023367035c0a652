/*
 * Builds the day's football listing from four sources: two league feeds from TheSportsDB, a
 * managed events feed and a scraped goal.com TV-guide article. fetchDailySportsEvents is the entry
 * point and runs everything on the IO dispatcher; the other methods are blocking helpers that it
 * calls in sequence. Each source's events pass through linkChannel, which attaches a playable
 * Channel from the caller's list by setting fields on the event object itself. Sections from all
 * sources are merged by exact title, with duplicate events dropped by strEvent, then ordered by a
 * fixed priority list. Helper failures give empty results, so one unreachable source only removes
 * its own sections.
 */
package com.torvelin.app.data.repository

import android.util.Log
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.Channel
import com.galbenix.app.data.models.SportEvent
import com.galbenix.app.data.models.SportSection
import com.galbenix.app.data.repository.LiveRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

/**
 * Holds no mutable state beyond its constructor argument; every call opens fresh connections, so
 * results are never cached between calls.
 */
class SportRepository(
    private val liveRepository: LiveRepository
) {
    private val API_KEY = "123"
    /**
     * Shared prefix for the fixture and thumbnail lookups; API_KEY is inserted as a path segment
     * right after it in both URLs.
     */
    private val BASE_URL = Endpoints.base("www.thesportsdb.com") + "/api/v1/json"

    suspend fun fetchDailySportsEvents(channels: List<Channel>): List<SportSection> = withContext(Dispatchers.IO) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // The date comes from the device clock and zone, and this one string is passed to every
        // source, so all lookups target the same local day.
        val today = dateFormat.format(Calendar.getInstance().time)

        try {
            val rawSections = mutableListOf<SportSection>()

            // --- 1. SERIE A (TheSportsDB) ---
            val serieA = fetchFromSportsDB("Italian_Serie_A", today)

            // --- 2. SERIE B (TheSportsDB) ---
            val serieB = fetchFromSportsDB("Italian_Serie_B", today)

            // A league with no fixtures today adds no section, so the UI never gets an empty Serie
            // A or Serie B block.
            if (serieA.isNotEmpty()) {
                rawSections.add(SportSection("Serie A", serieA.map { event -> linkChannel(event, channels) }))
            }
            if (serieB.isNotEmpty()) {
                rawSections.add(SportSection("Serie B", serieB.map { event -> linkChannel(event, channels) }))
            }

            // --- 3. FETCH MANAGED EVENTS ---
            val managedEventsMap = fetchManagedEvents(channels)
            
            // Merge managed events into rawSections
            managedEventsMap.forEach { (title, events) ->
                val existingSection = rawSections.find { it.title == title }
                // Managed events go first in the combined list and distinctBy keeps the first
                // occurrence, so a managed event replaces a SportsDB event with the same strEvent.
                // Managed events whose league string is, say, "Italian Serie A" rather than
                // exactly "Serie A" open a separate section.
                if (existingSection != null) {
                    // Add to existing
                    val combined = (events + existingSection.events).distinctBy { it.strEvent }
                    rawSections[rawSections.indexOf(existingSection)] = SportSection(title, combined)
                } else {
                    rawSections.add(SportSection(title, events))
                }
            }

            // --- 4. GOAL.COM SCRAPING ---
            val scrapedSections = fetchAndScrapeGoalCom(today, channels)
            scrapedSections.forEach { scrapedSection ->
                val existing = rawSections.find { it.title == scrapedSection.title }
                if (existing != null) {
                    // Here the existing events come first, so when a scraped match has the same
                    // strEvent as one already present, the earlier version is the one kept.
                    val combined = (existing.events + scrapedSection.events).distinctBy { it.strEvent }
                    rawSections[rawSections.indexOf(existing)] = SportSection(scrapedSection.title, combined)
                } else {
                    rawSections.add(scrapedSection)
                }
            }

            // Ordine di importanza delle sezioni
            val sectionPriority = listOf("Champions League", "Serie A", "Serie B", "Premier League", "Amazon Prime")
            // sortBy is stable, so titles missing from the priority list all share rank 999 and
            // keep their insertion order after the listed ones. For example ["Vari", "Serie A",
            // "Champions League"] becomes ["Champions League", "Serie A", "Vari"].
            if (rawSections.size > 1) {
                rawSections.sortBy { section ->
                    val index = sectionPriority.indexOf(section.title)
                    if (index == -1) 999 else index
                }
            }

            return@withContext rawSections

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when an exception escaped the steps above, so a failure at any stage
        // discards even the sections already built.
        return@withContext emptyList()
    }

    /**
     * Returns "" for a null or blank time, so such events show no time at all.
     */
    private fun convertUtcToLocal(utcTime: String?, day: String): String {
        if (utcTime.isNullOrBlank()) return ""
        return try {
            // Two or more colons means seconds are present. E.g. "19:45:00" in UTC is read with
            // seconds on the match's date, then printed as "HH:mm" in the device zone with that
            // day's offset.
            val inputFormat = if (utcTime.count { it == ':' } >= 2) SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            // The match date is part of the parsed string, so the conversion uses that day's
            // offset, including daylight-saving changes, instead of today's.
            inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            
            val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            outputFormat.timeZone = TimeZone.getDefault()
            
            val date = inputFormat.parse("$day $utcTime")
            // On a null parse or any exception, the original UTC text is returned unchanged, so a
            // malformed time is shown as it came rather than dropping the event.
            if (date != null) outputFormat.format(date) else utcTime
        } catch (e: Exception) {
            utcTime
        }
    }

    /**
     * Returns the day's events for one league, with each strTime already converted to the device
     * zone; any network, HTTP or JSON failure gives an empty list.
     */
    private fun fetchFromSportsDB(league: String, date: String): List<SportEvent> {
        return try {
            val url = URL("$BASE_URL/$API_KEY/eventsday.php?d=$date&l=$league")
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 3000 
            // Any status other than 200 is treated as "no events" without reading the body.
            if (conn.responseCode == 200) {
                val json = conn.inputStream.bufferedReader().use { it.readText() }
                val responseType = object : TypeToken<Map<String, List<SportEvent>>>() {}.type
                // The body is read as an object whose "events" key holds the event array; if that
                // key is missing or null, the list below falls back to empty.
                val result = Gson().fromJson<Map<String, List<SportEvent>>>(json, responseType)
                
                // Converti gli orari da UTC (SportsDB) all'ora locale del dispositivo
                val events = result["events"] ?: emptyList()
                // Each event is converted with its own dateEvent when present, otherwise with the
                // requested day, so the offset matches the fixture's date.
                events.map { event ->
                    event.copy(strTime = convertUtcToLocal(event.strTime, event.dateEvent ?: date))
                }
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Finds the h2 heading for today in the TV-guide article, reads the list items in the elements
     * just before it, keeps only Champions League and Premier League lines, and returns one
     * section per competition with thumbnails and channels attached.
     */
    private suspend fun fetchAndScrapeGoalCom(date: String, channels: List<Channel>): List<SportSection> {
        val results = mutableListOf<SportSection>()
        val events = mutableMapOf<String, MutableList<SportEvent>>()

        try {
            // The goal.com TV-guide article, fetched as the main SportRepository does
            val doc = Jsoup.connect(Endpoints.base("www.goal.com") + "/it/notizie/guida-tv-dove-vedere-tutto-il-calcio-in-diretta-e-streaming/1674frahvw8qt1nojf0cwjwlzr").timeout(5000).get()
            
            // Regex per gestire sia punti che due punti tra le ore (es. 21.00 o 21:00)
            // Gruppi: 1=Ora, 2=Partita, 3=Lega, 4=Canali
            val regex = Regex("""^(\d{2}[.:]\d{2})\s+(.+?)\s+\((.+?)\)\s+-\s+(.+)$""")
            // Turns a broadcast entry like "SKY SPORT (canale 452)" into "SKY SPORT 452", so the
            // channel number stays in the name that linkChannel matches.
            val channelRegex = Regex("""\(canale\s+(\d+)\)""", RegexOption.IGNORE_CASE)

            // Cerchiamo l'elemento h2 che contiene la data di oggi
            val calendar = Calendar.getInstance()
            // Day of month without a leading zero, e.g. "3", which the lookbehind and lookahead
            // below keep from matching inside "13" or "2023".
            val todayDay = calendar.get(Calendar.DAY_OF_MONTH).toString()
            // Italian month name in upper case, e.g. "MARZO", compared against the upper-cased
            // heading text.
            val todayMonthName = SimpleDateFormat("MMMM", Locale.ITALIAN).format(calendar.time).uppercase()
            
            val headings = doc.select("h2")
            
            for (h2 in headings) {
                val text = h2.text().uppercase()
                // Controlla se contiene il giorno E il mese attuale; the day as a number of its own
                // (on the 3rd, not the 3 of "13" or of a year)
                if (Regex("(?<!\\d)$todayDay(?!\\d)").containsMatchIn(text) && text.contains(todayMonthName)) {
                    val liElements = mutableListOf<Element>()
                    // Walks backwards from the heading through its earlier siblings until the
                    // previous h2 or the start of the parent, so the containers are collected
                    // nearest first.
                    var sib = h2.previousElementSibling()
                    while (sib != null && sib.tagName() != "h2") {
                        liElements.add(sib)
                        sib = sib.previousElementSibling()
                    }
                    
                    for (container in liElements) {
                        // Jsoup's select also matches the container itself, so a container that is
                        // itself an li is read as one entry.
                        val lis = container.select("li")
                        for (li in lis) {
                            val liText = li.text()
                            // A line such as "21.00 B. Dortmund - AS Monaco (UEFA CHAMPIONS
                            // LEAGUE) - SKY SPORT (canale 452)" gives time, match, competition and
                            // broadcast; lines that do not fit this shape are skipped silently.
                            val match = regex.find(liText) ?: continue

                            val time = match.groupValues[1].replace(".", ":") // 21.00 -> 21:00
                            val matchPart = match.groupValues[2] // "B. Dortmund - AS Monaco"
                            val competitionName = match.groupValues[3] // "--- UEFA CHAMPIONS LEAGUE ---"
                            val broadcast = match.groupValues[4] // "SKY SPORT (canale 452), ..."

                            // SOLO Champions League e Premier League
                            val compText = competitionName.uppercase()
                            if (!compText.contains("CHAMPIONS LEAGUE") && !compText.contains("PREMIER LEAGUE")) continue
                            
                            // Any competition containing "CHAMPIONS" goes to the Champions League
                            // section; everything else that passed the filter above is Premier
                            // League.
                            val section = compText.let { if (it.contains("CHAMPIONS")) "Champions League" else "Premier League" }

                            // The teams are split on the spaced " - ", so a hyphenated team
                            // name such as "Saint-Etienne" stays whole.
                            val teams = matchPart.split(" - ")
                            // A match part without a spaced dash leaves the whole text as the home
                            // team and the away team as "", which linkChannel then ignores because
                            // it is shorter than three characters.
                            val homeTeam = teams.getOrNull(0)?.trim() ?: ""
                            val awayTeam = teams.getOrNull(1)?.trim() ?: ""

                            // Pulizia broadcast per i canali trovati
                            val cleanedChannels = broadcast.split(",", " e ").map { s ->
                                var name = s.trim()
                                // Entries are split on commas and the Italian " e ", so "SKY SPORT
                                // (canale 452) e DAZN" yields "SKY SPORT 452" and "DAZN"; the
                                // result is re-joined with commas, which is the separator
                                // linkChannel splits on.
                                val channelNumberMatch = channelRegex.find(name)
                                if (channelNumberMatch != null) {
                                    name = channelRegex.replace(name, channelNumberMatch.groupValues[1]).trim()
                                }
                                name
                            }.filter { it.isNotEmpty() }

                            // Creazione evento temporaneo da scraping
                            val event = SportEvent(
                                idEvent = "scraped_${matchPart}_$time",
                                strEvent = matchPart,
                                strHomeTeam = homeTeam,
                                strAwayTeam = awayTeam,
                                dateEvent = date,
                                strTime = time,
                                strLeague = competitionName,
                                strBroadcast = cleanedChannels.joinToString(",")
                            )

                            // Cerchiamo la thumbnail della partita
                            val eventWithThumb = searchThumbnail(homeTeam, awayTeam, date)
                            // One thumbnail lookup runs per scraped match, one after another, so
                            // the scrape takes longer as the day's list grows; a null result keeps
                            // the event without a thumbnail.
                            val finalEvent = if (eventWithThumb != null) event.copy(strThumb = eventWithThumb) else event

                            // Non scartiamo l'evento se il canale è nullo:
                            // lo aggiungiamo comunque così appare in UI con il titolo e l'ora.
                            val eventWithLink = linkChannel(finalEvent, channels)

                            // Uniamo i risultati (anche quelli senza link)
                            val eventList = events.getOrPut(section) { mutableListOf() }
                            // mutableMapOf keeps insertion order, so sections come out in the
                            // order their first match appears on the page.
                            eventList.add(eventWithLink)
                        }
                    }
                    // Only the first h2 whose text holds both the day number and the Italian month
                    // name is used.
                    break // Abbiamo già trovato la sezione di oggi
                }
            }

            // Converti mappa in lista sezioni
            events.forEach { (title, list) ->
                results.add(SportSection(title, list))
            }
        } catch (e: Exception) {
            // Sections are built only after the loop, so an exception during parsing returns an
            // empty list even if some matches were already read.
            e.printStackTrace()
        }

        return results
    }

    /**
     * Groups the managed feed's events by strLeague, using "Vari" when the league is missing, and
     * links each one to a channel; any failure or non-success status gives an empty map.
     */
    private fun fetchManagedEvents(channels: List<Channel>): Map<String, List<SportEvent>> {
        val resultMap = mutableMapOf<String, MutableList<SportEvent>>()
        try {
            val url = URL(Endpoints.base("sports-feed.example") + "/panel/api/v1/events.php")
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 5000
            if (conn.responseCode == 200) {
                val json = conn.inputStream.bufferedReader().use { it.readText() }
                val responseType = object : TypeToken<Map<String, Any>>() {}.type
                val result = Gson().fromJson<Map<String, Any>>(json, responseType)
                // Only the exact string "success" counts; any other status, or a missing one,
                // leaves the map empty.
                if (result["status"] == "success") {
                    // Gson's untyped parse turns the events into generic maps and lists, so they
                    // are written back to JSON and parsed again as typed SportEvent objects.
                    val eventsJson = Gson().toJson(result["events"])
                    val listType = object : TypeToken<List<SportEvent>>() {}.type
                    val managedEvents = Gson().fromJson<List<SportEvent>>(eventsJson, listType)
                    
                    managedEvents.forEach { event ->
                        val league = event.strLeague ?: "Vari"
                        val eventWithChannel = linkChannel(event, channels)
                        val list = resultMap.getOrPut(league) { mutableListOf() }
                        list.add(eventWithChannel)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resultMap
    }

    /**
     * Tries, in order: keep an existing link; match each broadcast name exactly, then loosely; any
     * Prime or Amazon channel when the broadcast mentions one; and finally channels whose names
     * contain a team name, ranked by quality. It sets fields on the event it was given and returns
     * that same object, and it fills fallbackUrls and fallbackNames only in the team stage.
     */
    private fun linkChannel(event: SportEvent, channels: List<Channel>): SportEvent {
        val cleanBroadcast = event.strBroadcast?.lowercase()?.trim() ?: ""
        val home = event.strHomeTeam?.lowercase()?.trim() ?: ""
        val away = event.strAwayTeam?.lowercase()?.trim() ?: ""

        // An event that already carries a channel keeps it, so calling this again on the same
        // event never changes its link.
        if (event.linkedChannel != null) return event

        // Works on lower-cased input and strips at most one of each listed affix per pass, e.g.
        // "ssc napoli" becomes "napoli" and "brentford fc" becomes "brentford"; "ssc " is not
        // caught by "ss " because the third character differs.
        fun stripTeamPrefix(name: String): String {
            var clean = name
            val prefixes = listOf("acf ", "ac ", "as ", "ss ", "us ", "fc ", "ssc ", "afc ", "uc ", "spal ")
            val suffixes = listOf(" bc", " fc", " sc", " cf", " ssc")
            for (p in prefixes) {
                if (clean.startsWith(p)) clean = clean.removePrefix(p).trim()
            }
            for (s in suffixes) {
                if (clean.endsWith(s)) clean = clean.removeSuffix(s).trim()
            }
            return clean
        }

        val cleanHomeTeam = stripTeamPrefix(home)
        val cleanAwayTeam = stripTeamPrefix(away)

        Log.d("SportRepo", "Linking: home='$cleanHomeTeam' away='$cleanAwayTeam' broadcast='$cleanBroadcast'")

        // Helper interno per match flessibile
        fun channelContains(c: Channel, substring: String): Boolean {
            val gName = c.guideName.lowercase()
            val clName = c.cleanName.lowercase()
            if (gName.contains(substring)) return true
            if (clName.contains(substring)) return true
            
            // Confronto anche senza spazi: 'sky sport' -> 'skysport' trova anche 'skysports'
            val compactSubstring = substring.replace(" ", "")
            if (compactSubstring.length >= 4) {
                if (gName.replace(" ", "").contains(compactSubstring)) return true
                if (clName.replace(" ", "").contains(compactSubstring)) return true
            }
            
            return false
        }

        // Filtro per canali sportivi (EXCLUDE CINEMA E VARIE)
        val isSportsChannel = { c: Channel -> 
            val gName = c.guideName.lowercase()
            !gName.contains("cinema") && !gName.contains("film") && !gName.contains("romance") && 
            !gName.contains("primafila") && !gName.contains("milan tv") && !gName.contains("inter tv") &&
            !gName.contains("juventus tv") && !gName.contains("roma tv") && !gName.contains("lazio style") &&
            !gName.contains("torino channel") && !gName.contains("zona")
        }

        // --- LOGICA BROADCAST MULTI-CANALE ---
        if (cleanBroadcast.isNotEmpty()) {
            // Parts are tried in broadcast order and the first part that finds any channel wins;
            // later parts are never looked at. For "sky sport 452,dazn" a hit on the first part
            // stops the search.
            val parts = cleanBroadcast.split(",")
            for (part in parts) {
                val cleanPart = part.trim()
                if (cleanPart.isEmpty()) continue

                // Match esatto sul guideName o sul cleanName
                var linked = channels.find { c -> c.guideName.lowercase() == cleanPart || c.cleanName.lowercase() == cleanPart }
                
                // Loose matching is used only when no channel name equals the part exactly, and it
                // takes the first channel in list order.
                if (linked == null) {
                    // Match flessibile
                    linked = channels.find { c -> channelContains(c, cleanPart) }
                    // SAFETY: Se cerco Sky Sport ma il match è Football Legends, continuo a cercare se possibile
                    if (linked != null && cleanPart == "sky sport") {
                        // Only for the part exactly "sky sport": if the loose hit's guide name
                        // contains "legends", the search is repeated without such channels, and
                        // the first hit is kept when nothing else matches.
                        if (linked.guideName.lowercase().contains("legends")) {
                            val better = channels.find { c -> channelContains(c, cleanPart) && !c.guideName.lowercase().contains("legends") }
                            if (better != null) linked = better
                        }
                    }
                }

                if (linked != null) {
                    Log.d("SportRepo", "Linked by broadcast part ($cleanPart): ${linked.guideName}")
                    event.linkedChannel = linked
                    return event
                }
            }
        }

        // MATCH PRIME
        if (cleanBroadcast.contains("amazon") || cleanBroadcast.contains("prime")) {
            // Reached only when no broadcast part matched any channel; it takes the first channel
            // whose guide name mentions prime or amazon, with no sports filter applied.
            val linked = channels.find { c -> 
                val g = c.guideName.lowercase()
                g.contains("prime") || g.contains("amazon")
            }
            if (linked != null) {
                event.linkedChannel = linked
                return event
            }
        }

        // MATCHING SQUADRE CON PRIORITÀ FHD
        fun getCandidates(substring: String): List<Channel> {
            // Names under three characters, including the "" used for a missing team, produce no
            // candidates.
            if (substring.length < 3) return emptyList()
            
            // Normalizzazione nomi torneo per matching canali
            var cleanedSubstring = substring
            // Lets a value carrying a SportsDB league id such as "italian_serie_a" match channels
            // named "serie a".
            if (cleanedSubstring.contains("italian_serie_a")) cleanedSubstring = cleanedSubstring.replace("italian_serie_a", "serie a")
            if (cleanedSubstring.contains("italian_serie_b")) cleanedSubstring = cleanedSubstring.replace("italian_serie_b", "serie b")
            cleanedSubstring = cleanedSubstring.trim()
            
            // Matches in both directions, the channel name containing the team or the team
            // containing the channel's cleanName, and only channels that pass the sports filter;
            // that filter is not applied in the broadcast stage above.
            return channels.filter { c -> 
                (channelContains(c, cleanedSubstring) || cleanedSubstring.contains(c.cleanName.lowercase())) && isSportsChannel(c)
            }
        }

        val homeCandidates = getCandidates(cleanHomeTeam)
        val awayCandidates = getCandidates(cleanAwayTeam)

        val rankedCandidates = mutableListOf<Channel>()
        
        // 1. Tutti i migliori FHD (Home poi Away)
        fun addBatch(candidates: List<Channel>, qualityCheck: (Channel) -> Boolean) {
            // A channel found for both teams is added once, at the first and highest rank it
            // reaches, because entries are compared by url.
            candidates.filter { qualityCheck(it) }.forEach { c ->
                if (rankedCandidates.none { it.url == c.url }) rankedCandidates.add(c)
            }
        }

        // Final order is home FHD, away FHD, home HD, away HD, then the remaining home and away
        // candidates. For home [A SD, B FHD] and away [C HD], the ranking is [B, C, A].
        addBatch(homeCandidates) { it.guideName.uppercase().contains("FHD") }
        addBatch(awayCandidates) { it.guideName.uppercase().contains("FHD") }
        
        // 2. Poi tutti i migliori HD (ma non FHD)
        addBatch(homeCandidates) { it.guideName.uppercase().contains("HD") && !it.guideName.uppercase().contains("FHD") }
        addBatch(awayCandidates) { it.guideName.uppercase().contains("HD") && !it.guideName.uppercase().contains("FHD") }

        // 3. Infine, tutti gli altri (SD o altro)
        addBatch(homeCandidates) { true }
        addBatch(awayCandidates) { true }

        // The best-ranked channel becomes the link, and the fallback lists hold every ranked
        // channel in the same order, starting with the linked one.
        if (rankedCandidates.isNotEmpty()) {
            event.linkedChannel = rankedCandidates[0]
            event.fallbackUrls = rankedCandidates.map { it.url }
            event.fallbackNames = rankedCandidates.map { it.guideName }
        } else {
            Log.d("SportRepo", "NO CHANNEL FOUND for ${event.strEvent}")
        }

        return event
    }

    /**
     * Removes whole-word "FC" and "Calcio" in any case, e.g. "Chelsea FC" becomes "Chelsea"; "CFC"
     * stays whole because of the word boundaries.
     */
    private fun stripTeamSuffixes(team: String): String {
        // Rimuovi Calcio, FC e varianti poco utili per la ricerca
        return team.replace("(?i)\\bFC\\b".toRegex(), "")
                   .replace("(?i)\\bCalcio\\b".toRegex(), "")
                   .trim()
    }

    private fun searchThumbnail(home: String, away: String, date: String): String? {
        val cleanHome = stripTeamSuffixes(home)
        val cleanAway = stripTeamSuffixes(away)
        return try {
            // Teams "Inter" and "AC Milan" give "Inter_vs_AC_Milan", which is then URL-encoded for
            // the search query.
            val queryName = "${cleanHome}_vs_$cleanAway".replace(" ", "_")
            val url = URL("$BASE_URL/$API_KEY/searchevents.php?e=${URLEncoder.encode(queryName, "UTF-8")}")
            val conn = url.openConnection() as HttpURLConnection
            conn.connectTimeout = 3000
            if (conn.responseCode == 200) {
                val json = conn.inputStream.bufferedReader().use { it.readText() }
                val responseType = object : TypeToken<Map<String, List<Map<String, Any>>>>() {}.type
                // The search result is read under the "event" key; a missing or null value yields
                // an empty list and so no thumbnail.
                val result = Gson().fromJson<Map<String, List<Map<String, Any>>>>(json, responseType)
                // Teniamo solo gli eventi che hanno una thumbnail
                val events = result["event"] ?: emptyList()
                // Only entries whose strThumb is a non-empty string are considered.
                val validEvents = events.filter { (it["strThumb"] as? String)?.isNotEmpty() == true }
                
                if (validEvents.isNotEmpty()) {
                    // Cerchiamo quella con la stessa data dell'evento (date)
                    val exactDate = validEvents.find { it["dateEvent"] == date }
                    // Compared as plain strings, so the match's date must use the same yyyy-MM-dd
                    // form as the feed's dateEvent.
                    if (exactDate != null) {
                        return exactDate["strThumb"] as? String
                    }
                    
                    // Fallback: cerchiamo la partita più recente (anche se passata o futura vicina)
                    val sorted = validEvents.sortedByDescending { it["dateEvent"] as? String ?: "" }
                    // yyyy-MM-dd strings sort correctly as text, so descending order puts the
                    // latest date first; entries without a date sort as "" and end up last.
                    return sorted.firstOrNull()?.get("strThumb") as? String
                }
                null
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
