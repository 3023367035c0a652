/*
 * Robolectric Compose tests of VodPlayerScreen driving a real ExoPlayer against StandInServer's
 * playlist for a film id. They cover the ±10 s buttons, the speed step, the age-rating badge and
 * the intro skip button. Each test calls play() once to set the content. It then waits on the
 * player's currentPosition or on semantics nodes, never on fixed sleeps. The server and the player
 * are built with each test instance and released in stop().
 */
package com.galbenix.app.player

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import app.ui.screens.VodPlayerScreen
import com.galbenix.app.NonTouchModeRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class VodPlayerScreenTest {
    /**
     * Started during construction, so its endpoint property is already set before either rule or
     * any test body runs.
     */
    private val server = StandInServer().start()
    /**
     * Order 0 makes this the outer rule, so its statement wraps the compose rule's set-up and
     * tear-down.
     */
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createComposeRule()
    private val player = ExoPlayer.Builder(ApplicationProvider.getApplicationContext()).build()

    @After fun stop() {
        player.release()
        server.stop()
    }

    /**
     * Sets the content once per test; the tests expect playback to begin at `from` ms, and the two
     * trailing lambdas do nothing.
     */
    private fun play(tmdbId: Int, from: Long) = rule.setContent {
        VodPlayerScreen(player, server.base + "/vixcloud.co/playlist/$tmdbId", "Titolo", "", "T", "movie", from,
            tmdbId, 0, 0, tmdbId, {}, { _, _ -> })
    }

    /**
     * Compares exactly, so it passes only while the player sits on that very position, as right
     * after a seek settles; it fails after 5 s.
     */
    private fun waitForPosition(ms: Long) = rule.waitUntil(5_000) { player.currentPosition == ms }

    @Test
    fun controlsSeekTenSecondsEachWayAndStepTheSpeed() {
        play(102, 60_000)
        waitForPosition(60_000)
        rule.onNodeWithContentDescription("+10s").performClick()
        // 60 000 + 10 000 = 70 000 ms, which the clock label shows as 0:01:10; the substring match
        // lets that label carry more text beside it.
        waitForPosition(70_000)
        rule.waitUntil(5_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("0:01:10", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("-10s").performClick()
        waitForPosition(60_000)
        rule.onNodeWithContentDescription("Speed").performClick()
        rule.waitForIdle()
        // ExoPlayer starts at speed 1.0, so the test expects one press of Speed to step to 1.5,
        // both on the player and in the label.
        assertEquals(1.5f, player.playbackParameters.speed)
        rule.onNodeWithText("1.5x").assertExists()
    }

    @Test
    fun showsTheAgeRatingFromTmdbOverTheExtra() {
        play(103, 0)   // film 103 is VM14 on the stand-in's TMDB; the extra says "T"
        // The rating comes over HTTP from the server's TMDB answer, so this waits longer than the
        // seek checks do.
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("VM14")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun skipButtonJumpsToTheEndOfTheSegment() {
        play(101, 10_000)   // film 101's intro runs 2–62 s
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("Salta Intro")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Salta Intro").performClick()
        // Skipping lands on the intro's end, 62 000 ms, and the button must then disappear because
        // that position lies outside the segment.
        waitForPosition(62_000)
        rule.waitUntil(5_000) { rule.onAllNodes(androidx.compose.ui.test.hasText("Salta Intro")).fetchSemanticsNodes().isEmpty() }
    }
}
