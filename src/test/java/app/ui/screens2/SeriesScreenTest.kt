/*
 * A key-driven Compose test of SeriesScreen. A focusable box stands beside the screen so that
 * pressing Left can leave the rows and open the menu. The test waits for the rows and the initial
 * focus, presses Left, then picks "Commedie" in the menu. It passes once the focused card sits
 * just under that row's title.
 */
package app.ui.screens2

import android.os.Looper
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.input.key.Key
import androidx.test.core.app.ApplicationProvider
import app.home.SeriesViewModel
import com.galbenix.app.NonTouchModeRule
import com.galbenix.app.data.SessionManager
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SeriesScreenTest {
    private val server = StandInServer().start()
    /**
     * Order 0 puts this rule outside the compose rule, so its setup runs before the content is
     * set.
     */
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createComposeRule()

    @After fun stop() = server.stop()

    /**
     * Polls for up to 60 s, stepping the Compose clock by 100 ms and idling the main looper on
     * each turn.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()   // the view model's loads resume on the main looper
            Thread.sleep(10)
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun choosingACategoryFocusesItsRow() {
        // No login is saved, so the view model loads the catalogue rows only.
        val vm = SeriesViewModel(SessionManager(ApplicationProvider.getApplicationContext()))
        // A focusable box stands where the side menu sits, so Left has somewhere to leave the rows for.
        rule.setContent { Row { Box(Modifier.size(10.dp).focusable()); SeriesScreen(vm, null, null) } }
        // Waits for both the data and the composed row title before any key is sent.
        waitFor { vm.animation.value.isNotEmpty() && rule.onAllNodesWithText("Serie di Tendenza").fetchSemanticsNodes().isNotEmpty() }
        // Left is only pressed once some node has focus.
        waitFor { rule.onAllNodes(isFocused()).fetchSemanticsNodes().isNotEmpty() }
        rule.onRoot().performKeyInput { pressKey(Key.DirectionLeft) }   // off the first card: the menu opens
        // Proceeds once "Commedie" appears on exactly one node and "trending" is on screen, the
        // state the test takes as the menu being open.
        waitFor { rule.onAllNodesWithText("Commedie").fetchSemanticsNodes().size == 1 && rule.onAllNodesWithText("trending").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Commedie").performSemanticsAction(SemanticsActions.OnClick)
        // The focused card comes to sit right under the "Commedie" title, once the menu has gone.
        waitFor {
            val title = rule.onAllNodesWithText("Commedie").fetchSemanticsNodes().singleOrNull()?.boundsInRoot
            val card = rule.onAllNodes(isFocused()).fetchSemanticsNodes().singleOrNull()?.boundsInRoot
            // Bounds are in pixels. The card's top must lie at or below the title's bottom and
            // less than 60 px below it; for example, a title bottom of 200 and a card top of 230
            // pass.
            title != null && card != null && card.top >= title.bottom && card.top - title.bottom < 60f
        }
    }
}
