/*
 * Robolectric tests of SportRepository's daily sections, built from LiveRepository's channels and
 * the server's TheSportsDB fixtures. The first test checks which leagues appear, in order, and
 * which channel guide name each match is linked to. The second test checks that a kick-off time is
 * shifted into the device zone, using that zone's offset on the match day.
 */
package com.torvelin.app.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.data.repository.LiveRepository
import com.torvelin.app.data.repository.SportRepository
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
class SportRepositoryTest {
    /**
     * Declared ahead of live so the server is already running when the repository is constructed.
     */
    private val server = StandInServer().start()
    private val live = LiveRepository(ApplicationProvider.getApplicationContext<Application>())

    @After fun stop() = server.stop()

    @Test
    fun todaysLeagueMatchesAreLinkedToTheirChannels() = runBlocking {
        // The other version's panel host (sports-feed.example) and TV-guide layout are not served: TheSportsDB only.
        val sections = SportRepository(live).fetchDailySportsEvents(live.getAllChannels())
        // Sections must keep the order Serie A then Serie B, and each match pairs with its linked
        // channel's guideName; an unlinked match would show null here.
        assertEquals(listOf("Serie A" to listOf("Borgoverde vs Castelmare" to "Serie A Canale Uno FHD"),
            "Serie B" to listOf("Rocca Alta vs Valfiume" to "Serie B Canale Uno HD")),
            sections.map { s -> s.title to s.events.map { it.strEvent to it.linkedChannel?.guideName } })
    }

    @Test
    fun kickOffTimesTakeTheZonesOffsetOfTheMatchDay() = runBlocking {
        // A device zone in summer time today (Rome or Sydney), whose offset differs from its winter one.
        val zone = listOf("Europe/Rome", "Australia/Sydney").map { TimeZone.getTimeZone(it) }
            .first { it.getOffset(System.currentTimeMillis()) != it.getOffset(0L) }
        // The default zone is JVM-wide, so it is saved here and restored in finally, keeping later
        // tests on the original zone even when an assertion fails.
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(zone)
        try {
            val event = SportRepository(live).fetchDailySportsEvents(live.getAllChannels()).single { it.title == "Serie A" }.events.single()
            // TheSportsDB's 18:00:00 is UTC on the match day.
            val local = LocalDate.now().atTime(18, 0).atOffset(ZoneOffset.UTC).atZoneSameInstant(zone.toZoneId()).toLocalTime()
            assertEquals(local.toString(), event.strTime)
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
