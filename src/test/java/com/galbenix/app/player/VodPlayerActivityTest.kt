/*
 * Resolves a film through VixsrcService and hands its URL and headers to VodPlayerActivity by
 * intent, with a start position of 42 000 ms. The test waits until ExoPlayer knows the duration
 * and checks that playback begins at that position. Moving the activity back to CREATED must save
 * the position, and the server is polled until it appears for user 1 and profile 1.
 */
package com.galbenix.app.player

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.VodPlayerActivity
import com.galbenix.app.data.Endpoints
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.VixsrcService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class VodPlayerActivityTest {
    private val server = StandInServer().start()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @After fun stop() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))   // the player's timed work runs on the virtual clock
            Thread.sleep(20)
        }
    }

    @Test
    fun savedPositionResumesAndPausingSavesItToThePanel() {
        // User 1 and profile 1, the same pair the saved progress is read back for.
        SessionManager(context).apply { saveLogin(1, "mario", "2099-12-31", "base"); saveProfile(1, "Mario", 0) }
        val stream = VixsrcService().getStreamDataSync(Endpoints.base("vixsrc.to") + "/api/movie/104?lang=it", context)!!
        val intent = Intent(context, VodPlayerActivity::class.java)
            .putExtra("STREAM_URL", stream.url)
            .putExtra("HEADERS", stream.headers.entries.joinToString("|") { "${it.key}:${it.value}" })
            .putExtra("TITLE", "Film").putExtra("TMDB_ID", 104).putExtra("MEDIA_TYPE", "movie")
            .putExtra("INITIAL_POSITION", 42_000L)
        // use closes the scenario when the block ends, even when an assertion fails.
        ActivityScenario.launch<VodPlayerActivity>(intent).use { scenario ->
            lateinit var activity: VodPlayerActivity
            scenario.onActivity { activity = it }
            waitFor { activity.exoPlayer!!.duration > 0 }   // the master and media playlists came through the header/token checks
            // The position is read after the duration is known, and it must equal the 42 000 ms
            // start position passed in the intent.
            assertEquals(42_000L, activity.exoPlayer!!.currentPosition)
            // Moving to CREATED takes the activity through onPause and onStop, which is when the
            // position has to be saved.
            scenario.moveToState(Lifecycle.State.CREATED)
            // The 42 000 ms position comes back from the server as 42.
            waitFor { runBlocking { AuthRepository().getContinueWatching(1, 1, "movie") }.any { it.tmdb_id == 104 && it.position == 42L } }
        }
    }
}
