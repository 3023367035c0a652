/*
 * Robolectric tests of the app's start, run against StandInServer's panel. One signs in through
 * LoginActivity. One checks that a stored session with user id -1 is dropped and the login stays
 * open. One checks that SplashActivity forwards a valid stored session to MainActivity. The tests
 * seed or read SessionManager on the application context directly. They observe navigation through
 * Robolectric's shadow of the next started activity, without actually launching it.
 */
package com.torvelin.app

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.NonTouchModeRule
import com.galbenix.app.data.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.time.Duration

/** The other version's start: its splash and login lead to its own main screen, without profiles. */
@RunWith(RobolectricTestRunner::class)
class SplashAndLoginTest {
    /**
     * Started during construction, so its endpoint property is set before the rules and the
     * activities come up.
     */
    private val server = StandInServer().start()
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()
    private val session = SessionManager(ApplicationProvider.getApplicationContext())

    @After fun stop() = server.stop()

    @Test
    fun signingInOpensTheMainScreen() {
        val scenario = ActivityScenario.launch(LoginActivity::class.java)
        rule.mainClock.advanceTimeBy(400)   // the fields take clicks 300 ms after they appear
        // Each label is clicked to give its field focus, and the text then goes to whichever
        // editable node holds focus, not to the label node.
        for ((field, text) in listOf("Username" to "mario", "Password" to "rossi")) {
            rule.onNodeWithText(field).performClick()
            rule.onNode(hasSetTextAction() and isFocused()).performTextInput(text)
        }
        rule.onNodeWithText("Accedi").performClick()
        var next: String? = null
        // The sign-in answer arrives from the server on another thread, so this polls the
        // activity's shadow for a started intent for up to 10 s.
        rule.waitUntil(10_000) {
            scenario.onActivity { next = shadowOf(it).nextStartedActivity?.component?.className }
            next != null
        }
        assertEquals(MainActivity::class.java.name, next)
        // The expected 1 is the user_id the server's auth answer carries for these credentials,
        // which login must have stored.
        assertEquals(1, session.getUserId())
        scenario.close()
    }

    @Test
    fun aSessionWithoutUserIdIsDroppedAndTheLoginShows() {
        // User id -1 with an expiry far ahead: LoginActivity is expected to clear this session and
        // stay open rather than finish.
        session.saveLogin(-1, "mario", "2099-12-31", "base")
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertFalse(session.isLoggedIn())
        assertFalse(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun aStoredSessionGoesFromTheSplashStraightToTheMainScreen() {
        session.saveLogin(7, "mario", "2099-12-31", "base")
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Runs 3.1 s of virtual time on the main looper, so any delayed forward the splash posts
        // within that span executes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertTrue(controller.get().isFinishing)
        assertEquals(MainActivity::class.java.name,
            shadowOf(controller.get().application).nextStartedActivity?.component?.className)
        // Walks the activity through the rest of its lifecycle so it does not outlive the test.
        controller.pause().stop().destroy()
    }
}
