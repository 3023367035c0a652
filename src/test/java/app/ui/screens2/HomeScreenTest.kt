/*
 * Compose tests of HomeScreen driven by key presses. open() signs in, builds a HomeViewModel and
 * renders the screen under the given title. waitFor then steps the Compose clock and the main
 * looper by hand until a condition holds. row() scrolls the lazy list to a keyed row and waits for
 * its title. The tests cover the Home rows and carousel, the Cinema genre rows, and a card click
 * that opens DetailsActivity.
 */
package app.ui.screens2

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import app.home.HomeViewModel
import com.galbenix.app.NonTouchModeRule
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private val server = StandInServer().start()
    /**
     * With order 0 this rule sits outside the compose rule, so its setup runs before the activity
     * starts.
     */
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * Set by open(); waitFor's timeout message reads it, so waitFor must only run after open().
     */
    private lateinit var vm: HomeViewModel

    @After fun stop() = server.stop()

    private fun open(title: String) {
        val session = SessionManager(rule.activity)
        session.saveLogin(1, "mario", "2099-12-31", "base")
        session.saveProfile(1, "Mario", 1)
        // With auto-advance on, waiting for idle would never end while the carousel ticks. waitFor
        // moves the clock in 100 ms steps instead.
        rule.mainClock.autoAdvance = false   // the carousel counts seconds forever
        vm = HomeViewModel(session)
        rule.setContent { HomeScreen(viewModel = vm, title = title) }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 60 s. The timeout message reports the sizes of two rows and the loading
        // flag to show where loading stopped.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out: animation=${vm.animationMovies.value.size} trending=${vm.trendingMovies.value.size} loading=${vm.isLoading.value}" }
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()   // the view model's loads resume on the main looper
            Thread.sleep(10)
        }
    }

    /**
     * Matches on a substring, so a longer text that contains the wanted words also counts.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Scrolls the screen's list to the row and waits for its title. */
    private fun row(key: String, title: String = key) = waitFor {
        // A keyed row may not exist until its data loads, and then performScrollToKey throws.
        // runCatching turns that into a failed attempt, and the next poll tries again.
        runCatching { rule.onAllNodes(hasScrollToKeyAction())[0].performScrollToKey(key) }.isSuccess && shown(title)
    }

    @Test
    fun homeRowsFillFromTheStandInAndTheCarouselAdvancesOnRight() {
        open("Home")
        waitFor { vm.continueWatchingSeries.value.isNotEmpty() && shown("Continua a guardare") }
        row("trending", "Film per te")
        row("row3", "Serie TV di Tendenza")
        // Scrolls back to the top so the hero carousel is composed.
        rule.onAllNodes(hasScrollToKeyAction())[0].performScrollToKey("hero")
        // Destructures the first two trending films, so the row must hold at least two.
        val (first, second) = vm.trendingMovies.value
        waitFor { shown(first.overview!!) }
        // Right moves the carousel from the first film to the second, and the test then waits for
        // the second film's overview.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionRight) }
        waitFor { shown(second.overview!!) }
    }

    @Test
    fun cinemaShowsItsGenreRows() {
        // Under the "Cinema" title the screen shows the film rows. In row(genre) the key and the
        // title are the same text.
        open("Cinema")
        row("top10", "Top 10 Film Oggi")
        row("Film Più Votati")
        for (genre in listOf("Azione", "Commedia", "Horror", "Fantascienza", "Animazione")) row(genre)
    }

    @Test
    fun aCardClickOpensDetailsWithThatItem() {
        open("Home")
        waitFor { vm.trendingSeries.value.isNotEmpty() }
        val item = vm.trendingSeries.value.first()
        row("row3", "Serie TV di Tendenza")
        // [0] takes the first match, since the same title can appear as a card in more than one
        // row.
        rule.onAllNodes(hasClickAction() and hasContentDescription(item.displayTitle))[0]
            .performSemanticsAction(SemanticsActions.OnClick)
        val started = shadowOf(rule.activity).nextStartedActivity
        // Compared as a string, so DetailsActivity is not referenced here.
        assertEquals("com.galbenix.app.DetailsActivity", started.component?.className)
        assertEquals(item.id, (started.getSerializableExtra("ITEM") as TmdbItem).id)
    }
}
