/*
 * Robolectric tests of MainActivity's shell, run against StandInServer. One checks which tabs a
 * base-package user sees and the rows they fill. One checks how HomeViewModel's continue-watching
 * lists treat a title whose details fail to parse. One checks that D-pad Up from the last row
 * brings a card fully on screen. The Live tab polls, so the UI tests turn off the compose clock's
 * auto-advance and step time by hand through waitFor. signIn seeds SessionManager before
 * MainActivity is launched.
 */
package com.torvelin.app.ui

import android.os.Looper
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.NonTouchModeRule
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import com.torvelin.app.MainActivity
import com.torvelin.app.viewmodel.HomeViewModel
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
import java.io.File
import java.nio.file.Files

/** The other version's shell: top bar, Film and Serie TV tabs on the main view models. */
@RunWith(RobolectricTestRunner::class)
class MainAppStructureTest {
    private val server = StandInServer().start()
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()
    /**
     * Late-initialised because only some tests launch the activity; stop() and the key test check
     * isInitialized before closing it.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After fun stop() {
        if (::scenario.isInitialized) scenario.close()
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // The 30 s limit is wall-clock time, not compose time; on expiry check throws
            // IllegalStateException with "timed out".
            check(System.currentTimeMillis() < end) { "timed out" }
            // With auto-advance off, this steps the compose clock and idles the main looper so
            // recompositions and posted work run. The short sleep leaves the server's threads time
            // to answer.
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Returns the SessionManager itself (apply), so a test can hand the signed-in session straight
     * to HomeViewModel.
     */
    private fun signIn() = SessionManager(ApplicationProvider.getApplicationContext()).apply {
        saveLogin(1, "mario", "2099-12-31", "base")
        saveProfile(1, "Mario", 0)
    }

    /**
     * True when at least one node's text equals this string exactly, since substring matching is
     * off by default.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun baseOpensOnFilmWithoutLiveAndFillsTheRowsOfTheProfile() {
        signIn()
        rule.mainClock.autoAdvance = false   // the live tab polls forever
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor { shown("Film di Tendenza") && shown("Film in Sospeso") && shown("Serie in Sospeso") && shown("In Onda") }
        // A tab counts as present when any node carries its name as content description; the
        // expected list leaves out Live for this base-package user.
        val tabs = listOf("Live", "Film", "Serie TV", "Cerca", "Preferiti", "Account")
            .filter { rule.onAllNodesWithContentDescription(it).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf("Film", "Serie TV", "Cerca", "Preferiti", "Account"), tabs)
        rule.onNodeWithContentDescription("Cerca").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shown("Cerca Film, Serie, Eventi...") }
    }

    @Test
    fun aContinueWatchingTitleWhoseDetailsFailDropsOnlyThatTitle() = runBlocking {
        // Series 205 (on no list) is in progress, and its TMDB details do not parse.
        val data = Files.createTempDirectory("data").toFile().also { File("stubs/data").copyRecursively(it, true) }
        File(data, "catalogue.json").run { writeText(readText().replace("\"vote_average\": 5.5", "\"vote_average\": \"n/d\"")) }
        // A second server on its own port; its start() sets the endpoint property last, so the
        // app's calls go here. Its stop() in finally clears that property, so nothing after it may
        // rely on the property.
        val broken = StandInServer(data).start()
        try {
            AuthRepository().saveProgress(1, 1, 205, 0, 1, 1, "tv", 60_000, 3_600_000)
            val vm = HomeViewModel(signIn())
            waitFor { !vm.isLoading.value }
            // Trending must still fill even though one continue-watching title fails.
            assertTrue(vm.trending.value.isNotEmpty())
            assertEquals(listOf(104), vm.movieContinueWatching.value.map { it.id })
            assertEquals(listOf(201), vm.tvContinueWatching.value.map { it.id })
            AuthRepository().saveProgress(1, 1, 101, 0, mediaType = "movie", position = 60_000, duration = 6_000_000)
            vm.refreshContinueWatching()   // a refresh drops the failing title too
            // 101 was saved just now, so the server's newest-first sort by last_watched puts it
            // ahead of 104.
            waitFor { vm.movieContinueWatching.value.map { it.id } == listOf(101, 104) }
        } finally {
            broken.stop()
        }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun upFromTheLastRowShowsTheRowAboveOnScreen() {
        signIn()
        rule.mainClock.autoAdvance = false   // the live tab polls forever
        // Bounds of the single focused node; none, or more than one, gives Rect.Zero, which the
        // assertion's height check rejects.
        fun focused() = rule.onAllNodes(isFocused()).fetchSemanticsNodes().singleOrNull()?.boundsInRoot ?: Rect.Zero
        fun press(key: Key): Rect {   // the focused card once the scroll has settled
            rule.onRoot().performKeyInput { pressKey(key) }
            var last: Rect? = null
            // Polls until two reads in a row give the same bounds, so the scroll has settled. The
            // first read compares against null and never passes, so there are always at least two.
            waitFor { focused().let { (it == last).also { _ -> last = it } } }
            return last!!
        }
        // From the Film tab of the top bar: Film's rows, then Serie TV's (Right, OK)
        for ((tab, keys) in listOf("Film" to listOf(), "Serie TV" to listOf(Key.DirectionRight, Key.DirectionCenter))) {
            // Each tab gets a fresh activity, so the focus path starts from the same place for
            // both.
            if (::scenario.isInitialized) scenario.close()
            scenario = ActivityScenario.launch(MainActivity::class.java)
            waitFor { shown("Nuove Uscite") && shown("In Onda") }
            // Root size in pixels, the frame the card's bounds must fit inside.
            val screen = rule.onRoot().fetchSemanticsNode().size
            keys.forEach { press(it) }
            repeat(5) { press(Key.DirectionDown) }   // the hero, then each row down to the last
            val card = press(Key.DirectionUp)
            // Positive height rules out Rect.Zero from a lost focus, and the four edge checks
            // require the card to lie wholly inside the root.
            assertTrue("$tab: $card", card.height > 0 && card.left >= 0 && card.right <= screen.width && card.top >= 0 && card.bottom <= screen.height)
        }
    }
}
