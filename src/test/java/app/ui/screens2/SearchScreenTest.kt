/*
 * Tests of SearchScreen and its helpers against a local test server. press() types by clicking
 * on-screen keyboard keys by their text, and shown() looks for result cards by content
 * description. The tests cover film and series results, the back key on the search field, anime
 * results through a CSRF session, a single token renewal, and the clearing of results when the
 * query empties, including a search still waiting out its debounce.
 */
package app.ui.screens2

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.home.SearchViewModel
import com.galbenix.app.ui.screens.KeyPressHandler
import com.galbenix.app.data.repository.AnimeRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {
    private val server = StandInServer().start()
    @get:Rule val rule = createComposeRule()

    @After fun stop() = server.stop()

    /**
     * Each key is clicked through its semantics action, one after another in the given order.
     */
    private fun press(vararg keys: String) = keys.forEach {
        rule.onNodeWithText(it).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun shown(title: String) = rule.onAllNodesWithContentDescription(title).fetchSemanticsNodes().isNotEmpty()

    /**
     * The screen gets two fresh focus requesters.
     */
    private fun showScreen() = rule.setContent { SearchScreen(FocusRequester(), FocusRequester()) }

    @Test
    fun typingATitleOnTheKeyboardListsTheMatchingFilmsAndSeries() {
        showScreen()
        // Types "COL"; the check below expects only titles that contain those letters.
        press("C", "O", "L")
        rule.waitUntil(10_000) { shown("Risate a Colazione") && shown("Vicolo Stretto") }
        // A title without "col" must not be listed.
        assertTrue(!shown("Orbita Sette"))
    }

    @Test
    fun backOnTheSearchFieldClosesTheKeyboardOnceThenLeaves() {
        val editing = mutableStateOf(true)
        val focus = object : FocusManager {
            override fun clearFocus(force: Boolean) {}
            override fun moveFocus(focusDirection: FocusDirection) = false
        }
        // Starts with editing set to true, as when the keyboard is open; the focus manager does
        // nothing, so only the handler's own state changes.
        val handler = KeyPressHandler(null, focus, editing)
        // Wraps a framework ACTION_DOWN event for KEYCODE_BACK in a Compose KeyEvent.
        val back = KeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        // The first back is consumed (true) and the second is not (false), which lets the back
        // press leave the screen.
        assertEquals(listOf(true, false), listOf(handler(back), handler(back)))
    }

    @Test
    fun theAnimeKeyListsAnimeThroughTheCsrfSession() {
        showScreen()
        // The "ANIME" key switches the search to anime before "FROST" is typed.
        press("ANIME", "F", "R", "O", "S", "T")
        rule.waitUntil(10_000) { shown("Frost Blade Zero") }
        // AnimeUnity first (sub and dub), then AnimeWorld without the title AnimeUnity already has.
        assertTrue(shown("Frost Blade (SUB ITA)") && shown("Frost Blade (DUB ITA)") && !shown("Frost Blade"))
        // The whole typed query used a single session, so the session was opened once and then
        // reused.
        assertEquals(1, server.animeSessionsOpened)
    }

    @Test
    fun aStaleTokenIsRenewedOnce() = runBlocking {
        // Calls the repository directly, without any UI.
        val repository = AnimeRepository()
        assertEquals(2, repository.searchAnime("lama").size)
        // From here on the server rejects the session this repository holds.
        server.expireAnimeSessions()   // the token the repository holds now gets a 419
        assertEquals(listOf("Stars on the Roof (SUB ITA)"), repository.searchAnime("stelle").map { it.displayTitle })
        // Renewal opened exactly one more session, giving two in all.
        assertEquals(2, server.animeSessionsOpened)
    }

    @Test
    fun anEmptyQueryClearsTheList() {
        val viewModel = SearchViewModel(ApplicationProvider.getApplicationContext())
        // Called as backspace(), each call removes one character from the query.
        val backspace = SearchClearAction(viewModel, mutableStateOf(true), 0)
        viewModel.appendToQuery("col")
        waitFor { viewModel.results.value.isNotEmpty() }
        // Three backspaces remove the three characters of "col".
        repeat(3) { backspace() }
        assertEquals("", viewModel.query.value)
        assertTrue(viewModel.results.value.isEmpty())
        // A search still waiting out its debounce when the query empties never lands.
        viewModel.appendToQuery("col")
        repeat(3) { backspace() }
        // Runs the main looper's clock 2 s ahead, so any delayed search still pending would run
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(viewModel.results.value.isEmpty())
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advances Robolectric's looper clock by 100 ms per turn, so delays such as the
            // debounce elapse while polling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
