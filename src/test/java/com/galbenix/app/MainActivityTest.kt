/*
 * Stores a login with a chosen package type and a profile, launches MainActivity and walks its
 * side menu. The tests check which menu entries exist per package, that each tab shows its
 * content, and that D-pad down from the Cinema hero keeps focus inside that tab. Hidden tabs stay
 * composed, so placed() counts only nodes that are laid out on screen. waitFor advances both the
 * Compose clock and the main looper.
 */
package com.galbenix.app

import android.os.Looper
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.data.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = StandInServer().start()
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After fun stop() {
        // Closed without a check because every test here calls open() first.
        scenario.close()
        server.stop()
    }

    private fun open(packageType: String) {
        SessionManager(ApplicationProvider.getApplicationContext()).apply {
            saveLogin(1, "mario", "2099-12-31", packageType)
            // Both the login and a profile are stored before the launch.
            saveProfile(1, "Mario", 0)
        }
        rule.mainClock.autoAdvance = false   // the hero carousel counts seconds forever
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Allows 30 s of wall time.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            rule.mainClock.advanceTimeBy(100)
            // Also runs messages posted to the main looper, which the Compose clock alone does not
            // execute.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** A text on the tab that is on screen: hidden tabs stay composed but are not placed. */
    private fun placed(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().any { it.layoutInfo.isPlaced }

    /**
     * Menu entries are found by content description. The filter keeps this list's order, so the
     * assertions compare the order as well as the members.
     */
    private fun menuItems() = listOf("Home", "Ricerca", "Cinema", "Entertainment", "Canali TV", "Preferiti")
        .filter { rule.onAllNodesWithContentDescription(it).fetchSemanticsNodes().isNotEmpty() }

    private fun tab(label: String, shows: String) {
        // Clicks through the semantics action, then waits until the expected text is placed, not
        // merely composed.
        rule.onNodeWithContentDescription(label).performSemanticsAction(SemanticsActions.OnClick)
        waitFor { placed(shows) }
    }

    @Test
    fun theMenuOpensEachTabAndBaseHidesLive() {
        open("base")
        waitFor { placed("Continua a guardare") }
        // With the "base" package the "Canali TV" entry is absent.
        assertEquals(listOf("Home", "Ricerca", "Cinema", "Entertainment", "Preferiti"), menuItems())
        tab("Ricerca", "TUTTI")
        tab("Cinema", "Film in Sospeso")
        tab("Entertainment", "Serie di Tendenza")
        tab("Preferiti", "Preferiti")
        tab("Home", "Continua a guardare")
    }

    @Test
    fun aPackageThatTheTestSetsShowsLive() {
        open("full")
        waitFor { placed("Continua a guardare") }
        assertEquals(listOf("Home", "Ricerca", "Cinema", "Entertainment", "Canali TV", "Preferiti"), menuItems())
        tab("Canali TV", "Coppa dei Laghi")
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun downFromCinemasHeroStaysInCinema() {
        open("base")
        waitFor { placed("Continua a guardare") }
        tab("Cinema", "Film in Sospeso")
        // Returns null when no node or more than one node is focused.
        val focused = { rule.onAllNodes(isFocused()).fetchSemanticsNodes().singleOrNull() }
        waitFor { focused()?.layoutInfo?.isPlaced == true }   // the hero
        // The hero's semantics id, kept so that a focus change can be told apart from the hero
        // keeping focus.
        val hero = focused()!!.id
        rule.onRoot().performKeyInput { pressKey(Key.DirectionDown) }
        // Waits until some node other than the hero holds focus.
        waitFor { focused().let { it != null && it.id != hero } }
        // Cinema's first row, not the shortcut of the Home tab that is composed but not on screen
        assertTrue(focused()!!.layoutInfo.isPlaced)
    }
}
