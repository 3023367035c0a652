/*
 * A Compose test of SerieAReplayScreen against a local test server. It waits for a section title,
 * then checks the tile texts and that exactly one LIVE badge is shown. A tile that is not playable
 * must start nothing, and a playable one must start VodPlayerActivity with the stream URL the
 * server returns for that tile.
 */
package app.ui.screens2

import androidx.activity.ComponentActivity
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.performClick
import com.galbenix.app.VodPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SerieAReplayScreenTest {
    private val server = StandInServer().start()
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    @After fun stop() = server.stop()

    /**
     * Searches the unmerged tree, where the tile's image description stays a separate descendant
     * of the clickable node.
     */
    private fun tile(name: String) = rule.onNode(hasClickAction() and hasAnyDescendant(hasContentDescription(name)), true)

    @Test
    fun listsTheSectionsAndAPlayableTileStartsPlayback() {
        rule.setContent { SerieAReplayScreen(FocusRequester(), FocusRequester()) }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Giornata 12").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("In diretta").assertIsDisplayed()
        rule.onNodeWithText("Borgoalto - Valmarina").assertIsDisplayed()
        // The count is taken on the unmerged tree, where each badge is its own text node.
        assertEquals(1, rule.onAllNodesWithText("LIVE", useUnmergedTree = true).fetchSemanticsNodes().size)

        // A tile that is not playable starts nothing.
        tile("Castelverde - Montefiume").performClick()
        // Waits for idle first, so a launch caused by this click would already be recorded before
        // the null check.
        rule.waitForIdle()
        assertNull(shadowOf(rule.activity).nextStartedActivity)

        tile("Rocca Azzurra - Pietralunga").performClick()
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(VodPlayerActivity::class.java.name, started.component?.className)
        // This URL is what the server's play reply gives for the playable tile.
        assertEquals(server.base + "/replay.example/hls/sa-12-1.m3u8", started.getStringExtra("STREAM_URL"))
    }
}
