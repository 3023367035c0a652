/*
 * Checks SplashActivity's timed routing on Robolectric's virtual clock. Nothing may start within
 * 2.9 s, while by 3.1 s the splash must have finished and started the next screen. That screen is
 * LoginActivity without a stored session and ProfileSelectionActivity with one. A splash destroyed
 * before its time is up must start nothing.
 */
package com.galbenix.app

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.data.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private fun routeAfterSplash(): String? {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val app = shadowOf(controller.get().application)
        // At 2900 ms nothing has started yet, and 200 ms more, 3100 ms in all, must have started
        // the next screen and finished the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(app.nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(controller.get().isFinishing)
        val next = app.nextStartedActivity?.component?.className
        controller.pause().stop().destroy()
        return next
    }

    @Test
    fun aSplashLeftWithinItsThreeSecondsOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        controller.pause().stop().destroy()
        // The activity is destroyed first and the clock is then moved past 3 s, so the delayed
        // route must not fire after destruction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertNull(shadowOf(controller.get().application).nextStartedActivity)
    }

    @Test
    fun withoutSessionGoesToLogin() = assertEquals(LoginActivity::class.java.name, routeAfterSplash())

    @Test
    fun storedSessionGoesToProfileSelection() {
        // A stored login alone is enough to route to profile selection.
        SessionManager(ApplicationProvider.getApplicationContext()).saveLogin(7, "mario", "2099-01-01", "base")
        assertEquals(ProfileSelectionActivity::class.java.name, routeAfterSplash())
    }
}
