/*
 * Compose tests of LiveScreen wired to real LiveRepository, SportRepository and TmdbRepository
 * instances that talk to a local test server. The first test waits for the lineup to load and
 * checks the categories, a channel's current programme and today's event. It then clicks a
 * programme and checks that PlayerActivity gets the stream URL and category. The second passes a
 * search text and checks that only matching categories are listed.
 */
package app.ui.screens2

import android.app.Application
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.home.LiveViewModel
import com.galbenix.app.PlayerActivity
import com.galbenix.app.data.repository.LiveRepository
import com.galbenix.app.data.repository.SportRepository
import com.galbenix.app.data.repository.TmdbRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class LiveScreenTest {
    private val server = StandInServer().start()
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    @After fun stop() = server.stop()

    @Test
    fun liveListsTheLineupsCategoriesAndChannelsWithTheCurrentProgrammeAndAChannelOpensThePlayer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val live = LiveRepository(app)
        val viewModel = LiveViewModel(live, SportRepository(live, app), TmdbRepository())
        // A null third argument means no search text, so every category is listed.
        rule.setContent { LiveScreen(viewModel, remember { FocusRequester() }, null) }
        // The "Bambini" category appearing marks that the lineup has loaded.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Bambini").fetchSemanticsNodes().isNotEmpty() }

        for (category in listOf("Champions League", "Serie A", "Serie B", "Cinema", "Coppa dei Laghi")) {
            rule.onNodeWithText(category).assertExists()
        }
        rule.onNodeWithText("Cadetti in campo").assertExists()        // Serie B Canale Uno's programme
        rule.onNodeWithText("Rocca Alta vs Valfiume").assertExists()  // today's event in its league's row

        // The click goes to the programme text, and it opens the channel that programme plays on.
        rule.onNodeWithText("Le avventure di Pino").performSemanticsAction(SemanticsActions.OnClick)    // Cartoon Polo, in "Bambini"
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        // The stream URL comes straight from the lineup, so it sits under the test server's base.
        assertEquals("${server.base}/streams.example/live/polo.m3u8", started.getStringExtra("STREAM_URL"))
        // CATEGORY is the row the channel was listed in, not the programme's own category.
        assertEquals("Bambini", started.getStringExtra("CATEGORY"))
    }

    @Test
    fun aSearchFromHomeShowsOnlyTheMatchingCategories() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val live = LiveRepository(app)
        val viewModel = LiveViewModel(live, SportRepository(live, app), TmdbRepository())
        // "Serie B" is the search text handed over from Home.
        rule.setContent { LiveScreen(viewModel, remember { FocusRequester() }, "Serie B") }
        // Waiting for a Serie B programme first makes sure the list has loaded, so the absence
        // check that follows means something.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Cadetti in campo").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Bambini").assertDoesNotExist()
    }
}
