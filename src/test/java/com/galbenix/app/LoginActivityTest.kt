/*
 * Submits LoginActivity's form against a local server and checks what SessionManager holds
 * afterwards. createAndroidComposeRule launches the activity itself, so every test begins on the
 * login form. type() clicks a field's label text and then types into whichever text field has
 * focus.
 */
package com.galbenix.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.galbenix.app.data.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server = StandInServer().start()
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<LoginActivity>()

    @After fun stop() = server.stop()

    private fun type(field: String, text: String) {
        rule.onNodeWithText(field).performClick()
        // The typed text goes to the focused text-input node, found by its set-text action,
        // because the label that was clicked is not necessarily that node.
        rule.onNode(hasSetTextAction() and isFocused()).performTextInput(text)
    }

    private fun signIn(username: String, password: String) {
        rule.mainClock.advanceTimeBy(400)   // the fields take clicks 300 ms after they appear
        // Empty strings skip typing altogether, which lets the refusal test submit blank fields.
        if (username.isNotEmpty()) type("Username", username)
        if (password.isNotEmpty()) type("Password", password)
        rule.onNodeWithText("Accedi").performClick()
    }

    private fun waitForText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun knownUserIsStoredAndGoesToProfileSelection() {
        // The username carries a trailing space, while the assertion below expects the stored name
        // without it.
        signIn("mario ", "rossi")
        // A finishing activity is the sign of a successful login, and nothing is read from the
        // session before it.
        rule.waitUntil(10_000) { rule.activity.isFinishing }
        val session = SessionManager(rule.activity)
        assertEquals(1, session.getUserId())
        assertEquals("mario", session.getUsername())
        assertEquals("base", session.getPackageType())
        assertEquals(ProfileSelectionActivity::class.java.name,
            shadowOf(rule.activity).nextStartedActivity.component?.className)
    }

    @Test
    fun refusalsShowTheMessageAndStoreNothing() {
        signIn("", "")
        waitForText("Inserisci username e password")
        type("Username", "mario")
        type("Password", "sbagliata")
        rule.onNodeWithText("Accedi").performClick()
        waitForText("Username o password errati")
        assertFalse(SessionManager(rule.activity).isLoggedIn())
        // Null means the refused logins started no activity.
        assertNull(shadowOf(rule.activity).nextStartedActivity)
    }
}
