package com.torvelin.app.ui

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.NonTouchModeRule
import com.galbenix.app.data.SessionManager
import com.torvelin.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** The other version's shell: top bar, Film and Serie TV tabs on the main view models. */
@RunWith(RobolectricTestRunner::class)
class MainAppStructureTest {
    private val server = StandInServer().start()
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After fun stop() {
        scenario.close()
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun baseOpensOnFilmWithoutLiveAndFillsTheRowsOfTheProfile() {
        SessionManager(ApplicationProvider.getApplicationContext()).apply {
            saveLogin(1, "mario", "2099-12-31", "base")
            saveProfile(1, "Mario", 0)
        }
        rule.mainClock.autoAdvance = false   // the live tab polls forever
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor { shown("Film di Tendenza") && shown("Film in Sospeso") && shown("Serie in Sospeso") && shown("In Onda") }
        val tabs = listOf("Live", "Film", "Serie TV", "Cerca", "Preferiti", "Account")
            .filter { rule.onAllNodesWithContentDescription(it).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf("Film", "Serie TV", "Cerca", "Preferiti", "Account"), tabs)
        rule.onNodeWithContentDescription("Cerca").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shown("Cerca Film, Serie, Eventi...") }
    }
}
