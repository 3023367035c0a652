/*
 * Launches PlayerActivity on a primary stream from the local server with one fallback URL and
 * name. It then checks that the player moves its currentStream to the fallback once the primary
 * fails. The loop idles the main looper in 100 ms virtual steps for at most 15 s of wall time.
 */
package com.galbenix.app

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private val server = StandInServer().start()

    @After fun stop() = server.stop()

    @Test
    fun aFailingStreamFallsBackToTheNext() {
        // The test expects this URL to fail when played.
        val down = "${server.base}/streams.example/live/borgo.m3u8"
        val next = "${server.base}/streams.example/live/sb1.m3u8"
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlayerActivity::class.java)
            .putExtra("STREAM_URL", down).putExtra("CHANNEL_NAME", "Borgoverde Channel")
            .putStringArrayListExtra("FALLBACK_URLS", arrayListOf(next))
            .putStringArrayListExtra("FALLBACK_NAMES", arrayListOf("Serie B Canale Uno"))
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val player = controller.get()
        // Playback begins on the primary URL, not on the fallback.
        assertEquals(down, player.currentStream.element)
        val end = System.currentTimeMillis() + 15_000
        while (player.currentStream.element == down && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(next, player.currentStream.element)
        // Runs the full teardown, then idles the looper so that messages posted during it are
        // drained.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
