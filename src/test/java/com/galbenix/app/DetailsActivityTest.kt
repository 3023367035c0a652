package com.galbenix.app

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.data.models.TmdbItem
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class DetailsActivityTest {
    private val server = StandInServer().start()
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<DetailsActivity>

    @After fun stop() {
        if (::scenario.isInitialized) scenario.close()
        server.stop()
    }

    private fun open(item: TmdbItem) {
        rule.mainClock.autoAdvance = false   // the loading spinner turns forever: frames go by hand
        scenario = ActivityScenario.launch(
            Intent(ApplicationProvider.getApplicationContext(), DetailsActivity::class.java).putExtra("ITEM", item)
        )
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(10)
        }
    }

    private fun waitForText(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun filmShowsHeaderCastAndGenres() {
        open(TmdbItem(id = 101, title = "Il Faro di Vetro", mediaType = "movie"))
        waitForText("Lia Marchetti, Teo Varani")
        rule.onNodeWithText("Il Faro di Vetro").assertExists()
        rule.onNodeWithText("2025").assertExists()
        rule.onNodeWithText("112 min").assertExists()
        waitForText("T")   // the age rating
        rule.onNodeWithText("Azione").assertExists()
        rule.onNodeWithText("Dramma").assertExists()
        rule.onNodeWithText("RIPRODUCI").assertExists()
    }
}
