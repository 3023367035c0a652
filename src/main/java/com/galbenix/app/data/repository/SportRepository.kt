/*
 * Builds today's football listing as titled sections and ties each event to a playable channel
 * from the list the caller passes in. fetchDailySportsEvents drives the flow: it reads Serie A and
 * Serie B fixtures from TheSportsDB, merges in events from a managed events endpoint, then adds
 * Champions League items scraped from a goal.com TV-guide article, and finally orders the
 * sections. Every event goes through linkChannel, which picks a primary channel and sometimes a
 * fallback chain. For Serie A games it first consults a team-to-URL pool that is read from an M3U
 * asset once, at construction. Network and parsing errors are caught, so callers get empty or
 * partial data instead of an exception.
 */
package com.galbenix.app.data.repository

import android.content.Context
import android.util.Log
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.models.Channel
import com.galbenix.app.data.models.SportEvent
import com.galbenix.app.data.models.SportSection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

/**
 * The Serie A pool lives as long as the instance; in this class the context is used only to open
 * the M3U asset while constructing.
 */
class SportRepository(
    private val liveRepository: LiveRepository,
    private val context: Context
) {
    /**
     * Shared prefix for fetchFromSportsDB and searchThumbnail, which add the key as the next path
     * segment and then the endpoint name.
     */
    private val BASE_URL = Endpoints.base("www.thesportsdb.com") + "/api/v1/json"
    private val API_KEY = "YOUR_API_KEY" 
    
    // Mappa per gestione speciale Serie A basata sul file .m3u
    private var serieAPriorityPool: MutableMap<String, String> = mutableMapOf()

    /**
     * The pool is filled eagerly, so linkChannel sees it on its first call; asset reading happens
     * on whichever thread builds the repository.
     */
    init {
        loadM3uPool()
    }

    /**
     * Carica il pool di canali dal file .m3u in assets per la Serie A
     */
    private fun loadM3uPool() {
        // A missing or unreadable asset is only logged, leaving the pool empty or partly filled,
        // and Serie A linking then falls through to the general search.
        try {
            val input = context.assets.open("Calcioitaliano.m3u")
            val lines = input.bufferedReader().use { it.readText() }.lines()
            // Carries the name from an #EXTINF line to the next URL line; it is cleared after use,
            // so a URL line with no pending name is ignored.
            var currentName = ""
            
            for (line in lines) {
                if (line.startsWith("#EXTINF")) {
                    // The display name is the second comma field, so "#EXTINF:-1,Hellas Verona
                    // FHD" becomes the key "hellas verona"; any text after a further comma is
                    // dropped.
                    val parts = line.split(",")
                    if (parts.size > 1) {
                        // Normalizza il nome rimuovendo qualificatori per migliorare il match
                        currentName = parts[1].trim().lowercase()
                            .replace(" fhd", "")
                            .replace(" hd", "")
                    }
                } else if (line.startsWith("http") && currentName.isNotEmpty()) {
                    // A name that appears twice keeps the URL seen last.
                    serieAPriorityPool[currentName] = line.trim()
                    // Mapping alias comuni
                    if (currentName == "hellas verona") serieAPriorityPool["verona"] = line.trim()
                    currentName = ""
                }
            }
            Log.d("SportRepo", "Loaded ${serieAPriorityPool.size} channels from Calcioitaliano.m3u")
        } catch (e: Exception) {
            Log.e("SportRepo", "Error loading M3U pool: ${e.message}")
        }
    }

    /**
     * Returns "" for a null or blank time and otherwise "HH:mm" in the device zone; when parsing
     * fails, or yields no date, the input text is returned unchanged.
     */
    private fun convertUtcToLocal(utcTime: String?, date: String): String {
        if (utcTime.isNullOrBlank()) return ""
        return try {
            // Fresh formatters on each call mean no SimpleDateFormat instance, which is not
            // thread-safe, is shared between calls.
            val sdfHms = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val sdfHm = SimpleDateFormat("HH:mm", Locale.getDefault())
            sdfHms.timeZone = TimeZone.getTimeZone("UTC")
            sdfHm.timeZone = TimeZone.getDefault()
            // Times with two colons are parsed as HH:mm:ss, otherwise as HH:mm. Both are read as
            // UTC on the match's date, so the device zone's offset of that day applies: with the
            // device at UTC+1, "19:45:00" becomes "20:45".
            val utcDate = if (utcTime.count { it == ':' } >= 2) {
                sdfHms.parse("$date $utcTime")
            } else {
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse("$date $utcTime")
            }
            utcDate?.let { sdfHm.format(it) } ?: utcTime
        } catch (e: Exception) { utcTime }
    }

    /**
     * Removes whole-word "FC" and "Calcio" in any letter case and anywhere in the name, so "Genoa
     * Calcio" becomes "Genoa"; a removed inner word can leave a double space. It is used only to
     * build the thumbnail search.
     */
    private fun stripTeamSuffixes(teamName: String): String {
        var cleaned = teamName
        val suffixes = listOf("(?i)\\bFC\\b", "(?i)\\bCalcio\\b")
        suffixes.forEach { cleaned = it.toRegex().replace(cleaned, "") }
        return cleaned.trim()
    }

    /**
     * Expects lowercased text. Entries ending in a space are meant as prefixes and those starting
     * with one as suffixes, but each entry is tested at both ends in one pass in list order: "ssc
     * napoli" loses "ssc " and "venezia fc" loses " fc".
     */
    private fun stripTeamPrefix(teamName: String): String {
        val prefixes = listOf(
            "acf ", "ac ", "as ", "ss ", "us ", "fc ", "ssc ", "afc ", "uc ", "spal ",
            " bc", " fc", " sc", " cf", " ssc"
        )
        var cleaned = teamName
        prefixes.forEach { prefix ->
            if (cleaned.startsWith(prefix)) cleaned = cleaned.removePrefix(prefix).trim()
            if (cleaned.endsWith(prefix)) cleaned = cleaned.removeSuffix(prefix).trim()
        }
        return cleaned
    }

    /**
     * Groups events by strLeague, with "Vari" when it is missing, and links each one through
     * linkChannel. A non-200 reply gives an empty map, and an exception returns whatever was
     * grouped before it.
     */
    private fun fetchManagedEvents(channels: List<Channel>): Map<String, MutableList<SportEvent>> {
        val eventsByLeague = mutableMapOf<String, MutableList<SportEvent>>()
        try {
            val url = URL(Endpoints.base("events-panel.example") + "/panel/api/v1/events.php")
            val connection = url.openConnection() as java.net.HttpURLConnection
            connection.connectTimeout = 5000
            if (connection.responseCode == 200) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                // The body is first read as a generic map so that "status" can be checked; the
                // events part is then turned back into JSON and parsed again as SportEvent
                // objects.
                val root = Gson().fromJson(response, object : TypeToken<Map<String, Any?>>() {}.type) as Map<String, Any?>
                if (root["status"] == "success") {
                    val eventsJson = Gson().toJson(root["events"])
                    val events: List<SportEvent> = Gson().fromJson(eventsJson, object : TypeToken<List<SportEvent>>() {}.type)
                    events.forEach { event ->
                        val league = event.strLeague ?: "Vari"
                        val eventWithLink = linkChannel(event, channels)
                        eventsByLeague.getOrPut(league) { mutableListOf() }.add(eventWithLink)
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
        return eventsByLeague
    }

    /**
     * Picks the heading for the device's current day, not for the date argument, which is only
     * written into dateEvent and used for the thumbnail search. Only Champions League and Premier
     * League items are kept, one section per title. Because sections are built after the loop, any
     * exception yields an empty list.
     */
    private suspend fun fetchAndScrapeGoalCom(date: String, channels: List<Channel>): List<SportSection> {
        val sections = mutableListOf<SportSection>()
        val leagueData = mutableMapOf<String, MutableList<SportEvent>>()
        try {
            val goalArticleUrl = Endpoints.base("www.goal.com") + "/it/notizie/guida-tv-dove-vedere-tutto-il-calcio-in-diretta-e-streaming/1674frahvw8qt1nojf0cwjwlzr"
            // Jsoup timeout is in milliseconds.
            val doc = Jsoup.connect(goalArticleUrl).timeout(5000).get()

            // GOAL.COM: Leggiamo h2 (Date) e li processiamo
            for (header in doc.select("h2")) {
                val headerText = header.text().uppercase()
                val calendar = Calendar.getInstance()
                val todayDay = calendar.get(Calendar.DAY_OF_MONTH)
                val todayMonthName = SimpleDateFormat("MMMM", Locale.ITALIAN).format(calendar.time).uppercase()

                // Looks for the first h2 that contains today's day number as a number of its own
                // (on the 3rd, not the 3 of "13" or of a year) and the Italian month name in upper
                // case, for example "OTTOBRE".
                if (Regex("(?<!\\d)$todayDay(?!\\d)").containsMatchIn(headerText) && headerText.contains(todayMonthName)) {
                    // Collects every sibling element between this heading and the next h2, which
                    // are that day's listings.
                    val dailyElements = mutableListOf<org.jsoup.nodes.Element>()
                    var tempElement = header.nextElementSibling()
                    // ELASTICO: Continuiamo finché non trova il prossimo h2
                    while (tempElement != null && tempElement.tagName() != "h2") {
                        dailyElements.add(tempElement)
                        tempElement = tempElement.nextElementSibling()
                    }

                    dailyElements.forEach { element ->
                        element.select("li").forEach { li ->
                            val text = li.text()
                            // REGEX: con \s+ per gestire i doppi spazi come "23.45  Squadra (COMP)"
                            val matchResult = Regex("^(\\d{2}[.:]\\d{2})\\s+(.+?)\\s+\\((.+?)\\)\\s+-\\s+(.+)$").find(text)
                            
                            // For example "20.45 Alfa - Beta (Champions League) - Sport 1 e Sport
                            // 2" gives time "20:45", teams "Alfa - Beta", competition "Champions
                            // League" and channels "Sport 1 e Sport 2". A line with a one-digit
                            // hour such as "9.30" does not match and is skipped.
                            matchResult?.let { match ->
                                var time = match.groupValues[1].replace(".", ":")
                                val teamsPart = match.groupValues[2]
                                val competition = match.groupValues[3]
                                val channelsPart = match.groupValues[4]

                                // FILTRO: Salva in locale SOLO Premier League e Champions League
                                val compUpper = competition.uppercase()
                                if (compUpper.contains("CHAMPIONS LEAGUE") || compUpper.contains("PREMIER LEAGUE")) {
                                    
                                    // The home team is the text before the spaced " - " and the
                                    // away team the text after it, so a hyphenated club stays whole.
                                    val teams = teamsPart.split(" - ")
                                    val homeTeam = teams.getOrNull(0)?.trim() ?: ""
                                    val awayTeam = teams.getOrNull(1)?.trim() ?: ""

                                    // Estrazione canali con supporto per "(canale X)"
                                    val rawChans = channelsPart.split(",", " e ")
                                    // Splits channels on "," and " e ", turns "Sport (canale 5)"
                                    // into "Sport 5" and joins the parts with commas, the
                                    // separator linkChannel splits on.
                                    val broadcasts = rawChans.map { raw ->
                                        var chan = raw.trim()
                                        val canaleRegex = Regex("\\(canale\\s+(\\d+)\\)", RegexOption.IGNORE_CASE)
                                        val canaleMatch = canaleRegex.find(chan)
                                        if (canaleMatch != null) {
                                            chan = canaleRegex.replace(chan, canaleMatch.groupValues[1]).trim()
                                        }
                                        chan
                                    }.filter { it.isNotEmpty() }.joinToString(",")

                                    // Two lines with the same teams text and time produce the same
                                    // id.
                                    var event = SportEvent(
                                        idEvent = "scraped_${teamsPart}_${time}",
                                        strEvent = "$teamsPart",
                                        strHomeTeam = homeTeam,
                                        strAwayTeam = awayTeam,
                                        dateEvent = date,
                                        strTime = time,
                                        strLeague = competition,
                                        strBroadcast = broadcasts
                                    )

                                    // Recupero automatico locandina SportsDB
                                    val thumb = searchThumbnail(homeTeam, awayTeam, date)
                                    // This is a blocking network request for each accepted item.
                                    if (thumb != null) event = event.copy(strThumb = thumb)

                                    // Maps texts such as "UEFA Champions League" to a fixed
                                    // section title, while strLeague keeps the competition text as
                                    // scraped.
                                    val title = if (compUpper.contains("CHAMPIONS")) "Champions League" else "Premier League"
                                    val updatedEvent = linkChannel(event, channels)
                                    leagueData.getOrPut(title) { mutableListOf() }.add(updatedEvent)
                                }
                            }
                        }
                    }
                    // Only the first matching heading is read; listings for later days are not
                    // read.
                    break // Trovata la data di oggi, usciamo dal ciclo h2
                }
            }

            leagueData.forEach { (leagueName, events) ->
                sections.add(SportSection(leagueName, events))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sections
    }

    /**
     * Requests one league's fixtures for one date. A non-200 reply or any exception gives an empty
     * list, and each time is converted to local "HH:mm", with the request date used when the event
     * carries none.
     */
    private fun fetchFromSportsDB(leagueId: String, date: String): List<SportEvent> {
        return try {
            val url = URL("$BASE_URL/$API_KEY/eventsday.php?d=$date&l=$leagueId")
            val connection = url.openConnection() as java.net.HttpURLConnection
            connection.connectTimeout = 3000
            if (connection.responseCode == 200) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                val sportsResponse = Gson().fromJson(response, object : TypeToken<Map<String, List<SportEvent>>>() {}.type) as Map<String, List<SportEvent>>
                val events = sportsResponse["events"] ?: emptyList()
                events.map { event -> event.copy(strTime = convertUtcToLocal(event.strTime, event.dateEvent ?: date)) }
            } else emptyList()
        } catch (e: Exception) { emptyList<SportEvent>() }
    }

    /**
     * Names shorter than 3 characters return no candidates. A channel matches when the supplied
     * predicate finds the name in it, or the name contains the channel's cleanName, and it also
     * passes the sports filter.
     */
    private fun getCandidates(
        name: String,
        channels: List<Channel>,
        containsFunc: (Channel, String) -> Boolean,
        sportsFilter: (Channel) -> Boolean
    ): List<Channel> {
        if (name.length < 3) return emptyList()
        
        val searchName = name.replace("italian_serie_a", "serie a").replace("italian_serie_b", "serie b").trim()
        
        return channels.filter { ch ->
            (containsFunc(ch, searchName) || searchName.contains(ch.cleanName.lowercase())) && sportsFilter(ch)
        }
    }

    /**
     * Tries these rules in order and stops at the first hit: an event that is already linked, the
     * Serie A M3U pool, the broadcast names, a 'prime' or 'amazon' channel, a Juventus FHD
     * channel, then team-name candidates. It sets fields on the event passed in and returns that
     * same object; the broadcast and prime rules set no fallback lists.
     */
    private fun linkChannel(event: SportEvent, channels: List<Channel>): SportEvent {
        val broadcastLower = event.strBroadcast?.lowercase()?.trim() ?: ""
        val homeTeamLower = event.strHomeTeam?.lowercase()?.trim() ?: ""
        val awayTeamLower = event.strAwayTeam?.lowercase()?.trim() ?: ""

        if (event.linkedChannel != null) return event

        // Prefix stripping turns "ac milan" into "milan", which is the form that pool keys and
        // guide names are matched against.
        val cleanHome = stripTeamPrefix(homeTeamLower)
        val cleanAway = stripTeamPrefix(awayTeamLower)
        Log.d("SportRepo", "Linking: home='$cleanHome' away='$cleanAway' broadcast='$broadcastLower'")

        // --- LOGICA SPECIALE SERIE A: Priorità al pool .m3u ---
        if (event.strLeague?.contains("Serie A", ignoreCase = true) == true) {
            // Cerchiamo se una delle due squadre è nel pool prioritario
            val m3uUrl = serieAPriorityPool[cleanHome] ?: serieAPriorityPool[cleanAway]
            // When both teams are in the pool, the home team's URL wins.
            if (m3uUrl != null) {
                // Records which team supplied the URL so the name and the other-team lookup refer
                // to the right club.
                val teamKey = if (serieAPriorityPool.containsKey(cleanHome)) cleanHome else cleanAway
                Log.d("SportRepo", "[SERIE A DEBUG] Using NEW STREAM POOL (cyber-lab) for ${event.strEvent}")
                
                // Creiamo l'oggetto canale "virtuale"
                val prioChannel = Channel(guideName = "$teamKey FHD (New Pool)", url = m3uUrl)
                prioChannel.cleanName = teamKey
                event.linkedChannel = prioChannel
                
                // Costruiamo la catena fallback aggiungendo anche i canali locali come estremo rimedio
                val fallbacks = mutableListOf(m3uUrl)
                // Names are added in step with fallbacks, so index i of each list refers to the
                // same stream.
                val fallbackNames = mutableListOf("$teamKey FHD (New Pool)")
                
                // Se l'altra squadra ha un link nel pool, lo aggiungiamo ai fallback
                val otherTeamKey = if (teamKey == cleanHome) cleanAway else cleanHome
                val otherUrl = serieAPriorityPool[otherTeamKey]
                if (otherUrl != null && otherUrl != m3uUrl) {
                    fallbacks.add(otherUrl)
                    fallbackNames.add("$otherTeamKey FHD (New Pool)")
                }

                // Cerchiamo canali locali come ulteriore fallback
                val homeLocal = channels.filter { ch ->
                    val guide = ch.guideName.lowercase()
                    (guide.contains(cleanHome) || (cleanHome.length >= 4 && guide.replace(" ", "").contains(cleanHome.replace(" ", ""))))
                    && !guide.contains("cinema") && !guide.contains("film") && !guide.contains("zona")
                }
                // A guide matches on the team name, or, for names of 4 or more characters, with
                // all spaces removed, so "hellas verona" also matches "HellasVerona HD"; cinema,
                // film and "zona" channels are excluded.
                val awayLocal = channels.filter { ch ->
                    val guide = ch.guideName.lowercase()
                    (guide.contains(cleanAway) || (cleanAway.length >= 4 && guide.replace(" ", "").contains(cleanAway.replace(" ", "")))) 
                    && !guide.contains("cinema") && !guide.contains("film") && !guide.contains("zona")
                }
                
                // Away channels come before home ones, then a stable sort ranks FHD as 2 and other
                // HD as 1. "FHD" is tested first because it also contains "HD", and within a tier
                // the away-first order is kept.
                val sortedLocal = (awayLocal + homeLocal).sortedByDescending { 
                    if (it.guideName.uppercase().contains("FHD")) 2 
                    else if (it.guideName.uppercase().contains("HD")) 1 else 0 
                }

                sortedLocal.forEach { 
                    // Skips URLs that are already in the chain, which keeps the two lists aligned.
                    if (!fallbacks.contains(it.url)) {
                        fallbacks.add(it.url)
                        fallbackNames.add(it.guideName)
                    }
                }

                event.fallbackUrls = fallbacks
                event.fallbackNames = fallbackNames
                Log.d("SportRepo", "[SERIE A DEBUG] Fallback chain (${fallbacks.size}): ${fallbackNames.joinToString(" -> ")}")
                return event
            } else {
                Log.d("SportRepo", "[SERIE A DEBUG] Team not in new pool, using FALLBACK for ${event.strEvent}")
            }
        }
        
        // FILTRO: Escludi canali non sportivi
        val isSportsChannel = { ch: Channel ->
            val lowerName = ch.guideName.lowercase()
            !lowerName.contains("cinema") && 
            !lowerName.contains("film") && 
            !lowerName.contains("romance") &&
            !lowerName.contains("primafila") && 
            !lowerName.contains("milan tv") && 
            !lowerName.contains("inter tv") &&
            !lowerName.contains("juventus tv") && 
            !lowerName.contains("roma tv") &&
            !lowerName.contains("lazio style") && 
            !lowerName.contains("torino channel") &&
            !lowerName.contains("zona")
        }

        // Matches a name found in the guide or clean name, or, for names of 4 or more characters,
        // a space-free match, so "sport uno" also finds "SportUno HD".
        val contains = { ch: Channel, name: String ->
            val guide = ch.guideName.lowercase()
            val clean = ch.cleanName.lowercase()
            val compactSearch = name.replace(" ", "")
            
            (guide.contains(name) || clean.contains(name)) ||
            (compactSearch.length >= 4 && (guide.replace(" ", "").contains(compactSearch) || clean.replace(" ", "").contains(compactSearch)))
        }

        // Broadcast parts are tried in the order listed, and the first part that resolves to any
        // channel wins. An exact guide or clean-name match is preferred over a substring match,
        // and the sports filter is not applied here.
        if (broadcastLower.isNotEmpty()) {
            val channelsList = broadcastLower.split(",")
            channelsList.forEach { rawName ->
                val cleanName = rawName.trim()
                if (cleanName.isEmpty()) return@forEach
                var found = channels.find { it.guideName.lowercase() == cleanName || it.cleanName.lowercase() == cleanName }
                if (found == null) {
                    found = channels.find { contains(it, cleanName) }
                    // A bare "sky sport" that first lands on a "legends" channel is retried with
                    // those excluded, keeping the first result if nothing else matches.
                    if (cleanName == "sky sport" && found?.guideName?.lowercase()?.contains("legends") == true) {
                        found = channels.find { contains(it, cleanName) && !it.guideName.lowercase().contains("legends") } ?: found
                    }
                }
                if (found != null) {
                    Log.d("SportRepo", "Linked by broadcast part ($cleanName): ${found.guideName}")
                    event.linkedChannel = found
                    return event
                }
            }
        }

        // Reached only when no broadcast part matched a channel.
        if (broadcastLower.contains("amazon") || broadcastLower.contains("prime")) {
            val primeChannel = channels.find { it.guideName.lowercase().contains("prime") || it.guideName.lowercase().contains("amazon") }
            if (primeChannel != null) {
                event.linkedChannel = primeChannel
                return event
            }
        }

        // REGOLA JUVENTUS FHD
        if (cleanHome.contains("juventus") || cleanAway.contains("juventus")) {
            // An exact "juventus fhd" guide name is preferred over any guide containing both
            // words; the fallback chain is just that one stream.
            val juveFhd = channels.find { it.guideName.lowercase() == "juventus fhd" } ?: 
                          channels.find { it.guideName.lowercase().contains("juventus") && it.guideName.lowercase().contains("fhd") }
            if (juveFhd != null) {
                event.linkedChannel = juveFhd
                event.fallbackUrls = listOf(juveFhd.url)
                event.fallbackNames = listOf(juveFhd.guideName)
                return event
            }
        }

        // FALLBACK 2: Cerchiamo squadre separate
        val homeCandidates = getCandidates(cleanHome, channels, contains, isSportsChannel)
        val awayCandidates = getCandidates(cleanAway, channels, contains, isSportsChannel)
        
        // Order is home FHD, away FHD, home HD, away HD, then every home and every away candidate.
        // With home "X HD" and away "Y FHD", the result is Y first, then X.
        val allCandidates = mutableListOf<Channel>()
        val homeFhd = homeCandidates.filter { it.guideName.uppercase().contains("FHD") }
        val awayFhd = awayCandidates.filter { it.guideName.uppercase().contains("FHD") }
        val homeHd = homeCandidates.filter { it.guideName.uppercase().contains("HD") && !it.guideName.uppercase().contains("FHD") }
        val awayHd = awayCandidates.filter { it.guideName.uppercase().contains("HD") && !it.guideName.uppercase().contains("FHD") }

        allCandidates.addAll(homeFhd)
        allCandidates.addAll(awayFhd)
        allCandidates.addAll(homeHd)
        allCandidates.addAll(awayHd)
        allCandidates.addAll(homeCandidates)
        allCandidates.addAll(awayCandidates)

        // The first occurrence of a URL is kept, so the quality order above decides which copy
        // stays.
        val uniqueCandidates = allCandidates.distinctBy { it.url }

        // The best candidate becomes the link, and all candidates in order form the fallback
        // chain.
        if (uniqueCandidates.isNotEmpty()) {
            event.linkedChannel = uniqueCandidates[0]
            event.fallbackUrls = uniqueCandidates.map { it.url }
            event.fallbackNames = uniqueCandidates.map { it.guideName }
            return event
        }

        // The event is returned with linkedChannel still unset.
        Log.d("SportRepo", "NO CHANNEL FOUND for ${event.strEvent}")
        return event
    }

    /**
     * Searches "Home_vs_Away" after suffix stripping, so "Genoa Calcio" and "AC Milan" give
     * "Genoa_vs_AC_Milan". It prefers an event on the given date, otherwise the latest one; null
     * means no thumbnail was found or a request failed.
     */
    private fun searchThumbnail(home: String, away: String, date: String): String? {
        try {
            val cleanHome = stripTeamSuffixes(home)
            val cleanAway = stripTeamSuffixes(away)
            val teamSearch = "${cleanHome}_vs_${cleanAway}".replace(" ", "_")
            val url = URL("$BASE_URL/$API_KEY/searchevents.php?e=$teamSearch")
            val connection = url.openConnection() as java.net.HttpURLConnection
            connection.connectTimeout = 3000
            if (connection.responseCode == 200) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                val sportsResponse = Gson().fromJson(response, object : TypeToken<Map<String, List<Map<String, Any?>>>>() {}.type) as Map<String, List<Map<String, Any?>>>
                // Only entries with a non-empty strThumb are considered, which is why the date
                // match and the sort can read it directly.
                val events = sportsResponse["event"]?.filter { !(it["strThumb"] as? String).isNullOrEmpty() } ?: emptyList()
                if (events.isNotEmpty()) {
                    val match = events.find { it["dateEvent"] == date }
                    if (match != null) return match["strThumb"] as? String
                    // yyyy-MM-dd strings sort in date order, and entries with no date sort as ""
                    // and so come last.
                    return events.sortedByDescending { it["dateEvent"] as? String ?: "" }.firstOrNull()?.let { it["strThumb"] as? String }
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
        return null
    }

    /**
     * Runs on the IO dispatcher, with the date taken from the device's zone. Each step is a
     * sequential blocking call, and an exception that escapes a step discards every section built
     * so far and returns an empty list.
     */
    suspend fun fetchDailySportsEvents(channels: List<Channel>): List<SportSection> = withContext(Dispatchers.IO) {
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().time)
        val sections = mutableListOf<SportSection>()
        try {
            val serieA = fetchFromSportsDB("Italian_Serie_A", date)
            val serieB = fetchFromSportsDB("Italian_Serie_B", date)
            
            if (serieA.isNotEmpty()) {
                val linkedSerieA = mutableListOf<SportEvent>()
                serieA.forEach { linkedSerieA.add(linkChannel(it, channels)) }
                sections.add(SportSection("Serie A", linkedSerieA))
            }
            if (serieB.isNotEmpty()) {
                val linkedSerieB = mutableListOf<SportEvent>()
                serieB.forEach { linkedSerieB.add(linkChannel(it, channels)) }
                sections.add(SportSection("Serie B", linkedSerieB))
            }

            // Managed events come first in the merge, so distinctBy on strEvent keeps the managed
            // copy of a game that SportsDB also returned.
            val managedLeagues = fetchManagedEvents(channels)
            managedLeagues.forEach { (leagueName, events) ->
                val existing = sections.find { it.title == leagueName }
                if (existing != null) {
                    val index = sections.indexOf(existing)
                    val merged = (events + existing.events).distinctBy { it.strEvent }
                    sections[index] = SportSection(leagueName, merged)
                } else {
                    sections.add(SportSection(leagueName, events))
                }
            }

            val scrapedSections = fetchAndScrapeGoalCom(date, channels)
            // Scraped Premier League items are dropped here, so only the Champions League section
            // from the scrape reaches the result.
            scrapedSections.filter { it.title != "Premier League" }.forEach { scraped ->
                val existing = sections.find { it.title == scraped.title }
                if (existing != null) {
                    val index = sections.indexOf(existing)
                    // Here existing events come first, so a scraped duplicate of a game that is
                    // already listed is discarded.
                    val merged = (existing.events + scraped.events).distinctBy { it.strEvent }
                    sections[index] = SportSection(scraped.title, merged)
                } else {
                    sections.add(scraped)
                }
            }

            val priorityOrder = listOf("Champions League", "Serie A", "Serie B", "Amazon Prime")
            // Listed titles come first in that order; others get 999 and, because sortBy is
            // stable, keep their order, so [Serie B, Vari, Champions League] becomes [Champions
            // League, Serie B, Vari].
            sections.sortBy { priorityOrder.indexOf(it.title).let { i -> if(i == -1) 999 else i } }
            sections
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
}
