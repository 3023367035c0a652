/*
 * Builds LiveRepository and SportRepository over the application context and a local server, and
 * fetches the day's events for every channel. The tests check the order and grouping of league
 * sections, which channel each event links to, the order of Serie A's fallback streams and the
 * conversion of kick-off times into the device's zone.
 */
package com.galbenix.app.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.data.repository.LiveRepository
import com.galbenix.app.data.repository.SportRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SportEventsTest {
    private val server = StandInServer().start()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val live = LiveRepository(app)
    private val sport = SportRepository(live, app)

    @After fun stop() = server.stop()

    @Test
    fun todaysEventsAreGroupedByLeagueAndLinkedToTheirChannel() = runBlocking {
        // associateBy keeps the first-seen order of the sections, so the key list below checks
        // their order as well as their names.
        val sections = sport.fetchDailySportsEvents(live.getAllChannels()).associateBy { it.title }
        // Premier League from the TV guide is dropped; tomorrow's matches are not listed.
        assertEquals(listOf("Champions League", "Serie A", "Serie B", "Coppa dei Laghi"), sections.keys.toList())
        // The panel's managed event replaces TheSportsDB's event of the same name.
        assertEquals(listOf("Rocca Alta vs Valfiume"), sections.getValue("Serie B").events.map { it.strEvent })
        assertEquals("Serie B Canale Uno HD", sections.getValue("Serie B").events.single().linkedChannel?.guideName)
        assertEquals("Champions League 201 HD", sections.getValue("Champions League").events.single().linkedChannel?.guideName)
    }

    @Test
    fun serieAPlaysTheTeamsPoolStreamFirstThenItsLineupChannel() = runBlocking {
        val event = sport.fetchDailySportsEvents(live.getAllChannels()).single { it.title == "Serie A" }.events.single()
        // The external pool URL comes first, then the lineup channel served by the local server.
        assertEquals(listOf("https://calcio-pool.example/live/borgoverde.m3u8", "${server.base}/streams.example/live/borgo.m3u8"),
            event.fallbackUrls)
    }

    @Test
    fun kickOffTimesTakeTheZonesOffsetOfTheMatchDay() = runBlocking {
        // A device zone in summer time today (Rome or Sydney), whose offset differs from its winter one.
        val zone = listOf("Europe/Rome", "Australia/Sydney").map { TimeZone.getTimeZone(it) }
            .first { it.getOffset(System.currentTimeMillis()) != it.getOffset(0L) }
        val saved = TimeZone.getDefault()
        // The default zone is shared by the whole process, so the finally block puts the old one
        // back even when an assertion fails.
        TimeZone.setDefault(zone)
        try {
            val event = sport.fetchDailySportsEvents(live.getAllChannels()).single { it.title == "Serie A" }.events.single()
            // TheSportsDB's 18:00:00 is UTC on the match day.
            val local = LocalDate.now().atTime(18, 0).atOffset(ZoneOffset.UTC).atZoneSameInstant(zone.toZoneId()).toLocalTime()
            assertEquals(local.toString(), event.strTime)
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
