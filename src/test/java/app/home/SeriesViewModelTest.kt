/*
 * Robolectric tests of SeriesViewModel against a local test server. The view model loads its rows
 * on its own, and waitFor polls until they arrive. The first test signs in and selects a profile,
 * then checks the continue-watching row and the catalogue rows. The second checks that without a
 * login only the continue row stays empty.
 */
package app.home

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.data.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class SeriesViewModelTest {
    private val server = StandInServer().start()
    private val session = SessionManager(ApplicationProvider.getApplicationContext())

    @After fun stop() = server.stop()

    /**
     * Polls for up to 10 s. Each turn idles the main looper so work posted there runs, and the
     * short sleep gives background loads time to finish.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun rowsFillFromTheCatalogueAndTheProfilesProgress() {
        // Saving a login and profile 1 lets the view model read that profile's watch progress for
        // the continue row.
        session.saveLogin(1, "mario", "2099-12-31", "base")
        session.saveProfile(1, "Mario", 0)
        val vm = SeriesViewModel(session)
        // A filled animation row is the point at which the test checks every other row.
        waitFor { vm.animation.value.isNotEmpty() }
        assertEquals(listOf(201), vm.continueWatching.value.map { it.id })
        // The server's progress of 1260 seconds becomes 1260 × 1000 = 1,260,000 ms.
        assertEquals(1_260_000L, vm.continueWatching.value.single().lastPosition)   // seconds become ms
        assertEquals(2, vm.continueWatching.value.single().continueEpisode)
        assertTrue(vm.trending.value.map { it.id }.containsAll(listOf(201, 202, 203, 204)))
        assertTrue(vm.trending.value.none { it.id == 205 })   // not on vixsrc
        assertEquals(listOf(202), vm.comedies.value.map { it.id })
        assertEquals(listOf(201), vm.dramatic.value.map { it.id })
        assertEquals(listOf(204), vm.kids.value.map { it.id })
        assertEquals(203, vm.topRated.value.first().id)   // best rated first
    }

    @Test
    fun withoutASignedInUserThereIsNoContinueRow() {
        // Nothing is saved in the session here.
        val vm = SeriesViewModel(session)
        waitFor { vm.animation.value.isNotEmpty() }
        assertTrue(vm.continueWatching.value.isEmpty())
        assertTrue(vm.trending.value.isNotEmpty())
    }
}
