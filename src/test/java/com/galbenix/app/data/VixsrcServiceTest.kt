/*
 * Resolves stream data synchronously through VixsrcService against a local server. For a playable
 * film it checks the tokened playlist URL, the Referer and Origin headers and the subtitle tracks.
 * A film or an episode the service lacks must resolve to null.
 */
package com.galbenix.app.data

import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.data.repository.VixsrcService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class VixsrcServiceTest {
    private val server = StandInServer().start()
    private val vixsrc = VixsrcService()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @After fun stop() = server.stop()

    @Test
    fun filmResolvesToTheTokenedMasterPlaylistWithItsHeadersAndSubtitles() {
        val data = vixsrc.getStreamDataSync(Endpoints.base("vixsrc.to") + "/api/movie/101?lang=it", context)!!
        // The URL doubles as the failure message. The token must be 32 lowercase hex digits and
        // expires must be numeric.
        assertTrue(data.url, data.url.matches(Regex("${server.base}/vixcloud.co/playlist/101\\?b=1&token=[0-9a-f]{32}&expires=\\d+&h=1")))
        // The referer points at the local embed page, while Origin is a fixed value.
        assertEquals("${server.base}/vixcloud.co/embed/101", data.headers["X-Vix-Referer"])
        assertEquals("https://vixcloud.co", data.headers["Origin"])
        // Labels and URLs are compared as an ordered list, Italian before English.
        assertEquals(listOf("Italiano" to "${server.base}/vix-content.net/101/sub/it.vtt", "English" to "${server.base}/vix-content.net/101/sub/en.vtt"),
            data.subtitles.map { it.label to it.url })
    }

    @Test
    fun titleOrEpisodeVixsrcLacksResolvesToNothing() {
        assertNull(vixsrc.getStreamDataSync(Endpoints.base("vixsrc.to") + "/api/movie/107?lang=it", context))
        // The URL that getEpisodeUrl builds for 202, 1, 3 must also give null.
        assertNull(vixsrc.getStreamDataSync(vixsrc.getEpisodeUrl(202, 1, 3), context))
    }
}
