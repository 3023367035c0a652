/*
 * Checks DetailsActivity under Robolectric against a local server that each test instance starts
 * and stop() shuts down. The first two tests launch the activity through ActivityScenario with the
 * Compose clock stepped by hand. waitFor then polls a condition, moving the clock 100 ms each
 * round so network work can finish between frames. The last two tests skip the screen and invoke
 * the favourite and restart action objects directly. They drain the main Robolectric looper
 * themselves until a state flips or an intent is started.
 */
package com.galbenix.app

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.models.TvEpisode
import com.galbenix.app.data.repository.AnimeRepository
import com.galbenix.app.data.repository.ContinueItem
import com.galbenix.app.data.repository.VixsrcService
import com.galbenix.app.data.repository.AuthRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class DetailsActivityTest {
    /**
     * Built with the test instance, so each test method gets its own running server, and it must
     * be stopped in stop().
     */
    private val server = StandInServer().start()
    /**
     * A rule with a lower order wraps the higher ones, so this rule is set up before the compose
     * rule and torn down after it.
     */
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<DetailsActivity>

    @After fun stop() {
        // Only the first two tests call open(). For the others scenario stays unset, and closing
        // it without this check would throw UninitializedPropertyAccessException.
        if (::scenario.isInitialized) scenario.close()
        server.stop()
    }

    private fun open(item: TmdbItem) {
        rule.mainClock.autoAdvance = false   // the loading spinner turns forever: frames go by hand
        scenario = ActivityScenario.launch(
            Intent(ApplicationProvider.getApplicationContext(), DetailsActivity::class.java).putExtra("ITEM", item)
        )
    }

    /**
     * Gives up after 10 s of wall time, failing through check. Each round moves the Compose clock
     * 100 ms and sleeps 10 ms so background requests get real time to answer.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(10)
        }
    }

    /**
     * The text match is exact, so a node counts only when one of its texts equals the argument as
     * a whole.
     */
    private fun waitForText(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun filmShowsHeaderCastAndGenres() {
        open(TmdbItem(id = 101, title = "Il Faro di Vetro", mediaType = "movie"))
        waitForText("Lia Marchetti, Teo Varani")
        rule.onNodeWithText("Il Faro di Vetro").assertExists()
        rule.onNodeWithText("2025").assertExists()
        rule.onNodeWithText("112 min").assertExists()
        // Because the match is exact, "T" finds only a node whose whole text is that letter, not
        // any text that contains it.
        waitForText("T")   // the age rating
        rule.onNodeWithText("Azione").assertExists()
        rule.onNodeWithText("Dramma").assertExists()
        rule.onNodeWithText("RIPRODUCI").assertExists()
    }

    @Test
    fun seriesListsItsSeasonsAndTheEpisodesOfTheChosenOne() {
        open(TmdbItem(id = 201, name = "Vicolo Stretto", mediaType = "tv"))
        waitForText("Stagione 2")
        // Lazy containers compose only what is near the viewport, so the first scrollable node is
        // moved to index 5 before the episode titles can be found.
        rule.onAllNodes(hasScrollToIndexAction())[0].performScrollToIndex(5)   // the episode row, under the seasons
        waitForText("1. Il portone")
        rule.onNodeWithText("Stagione 1").assertExists()
        rule.onNodeWithText("3. La pioggia").assertExists()
        // Runs the node's click semantics action directly instead of injecting a touch.
        rule.onNodeWithText("Stagione 2").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("2. La partenza")
        rule.onNodeWithText("1. Il ritorno").assertExists()
        // Choosing the second season must replace the first season's episodes, not add to them.
        rule.onNodeWithText("1. Il portone").assertDoesNotExist()
    }

    @Test
    fun heartTogglesTheFavouriteOnThePanel() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // User 1 with profile 2, the same pair the assertion at the end reads favourites for.
        val session = SessionManager(context).apply {
            saveLogin(1, "mario", "2099-12-31", "base")
            saveProfile(2, "Bimbi", 0)
        }
        val favourite = mutableStateOf(false)
        val item = TmdbItem(id = 101, title = "Il Faro di Vetro", mediaType = "movie")
        // The heart's own action; under the compose rule its toast would resume off the main thread.
        FavoriteToggleAction(MainScope(), session, AuthRepository(), item, context, favourite)()
        val end = System.currentTimeMillis() + 10_000
        // Bounded at 10 s with no failure of its own: if the flag never turns true, the toast
        // assertion below fails instead.
        while (!favourite.value && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals("Aggiunto ai preferiti", ShadowToast.getTextOfLatestToast())
        assertTrue(runBlocking { AuthRepository().getFavorites(1, 2) }.any { it.tmdb_id == 101 && it.media_type == "movie" })
    }

    @Test
    fun animeSavedAtAnEpisodeNotLoadedTellsThePlayerTheFirstEpisodeItPlays() {
        // A bare Activity serves as the context, so the player launch is recorded on its shadow
        // and read back with nextStartedActivity.
        val details = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        val context = details.get()
        val episodes = (1..2).map { TvEpisode(episodeNumber = it, animeHref = "/play/frost-blade-zero.Fb02/ep$it") }
        // The saved episode is 5 while only episodes 1 and 2 are loaded.
        val saved = mutableStateOf<ContinueItem?>(ContinueItem(season_number = 1, episode_number = 5, media_type = "tv"))
        // The restart button's own action, as the heart's above.
        PlayFromStartAction(true, MainScope(), true, VixsrcService(), context, TmdbItem(id = 9, name = "Frost Blade Zero", mediaType = "tv"),
            saved, mutableStateOf(episodes), AnimeRepository())()
        var started: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); started = shadowOf(context).nextStartedActivity
        }
        // Since episode 5 is not loaded, playback must start from the first loaded episode: its
        // href ends in ep1, giving a URL ending in ep1.mp4 and an EPISODE_NUMBER of 1.
        assertTrue(started!!.getStringExtra("STREAM_URL")!!.endsWith("/frost-blade-zero.Fb02/ep1.mp4"))
        assertEquals(1, started.getIntExtra("EPISODE_NUMBER", 0))
        details.destroy()
    }
}
