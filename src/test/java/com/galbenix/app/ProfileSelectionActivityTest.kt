/*
 * Launches ProfileSelectionActivity for a stored login whose user id selects the server's data:
 * user 2 starts with no profiles, while user 1 has them. The tests create, pick and delete a
 * profile with the clock advanced by hand. The last test exercises SessionManager's icon history
 * on its own. The click() extension fires the click action and then moves the clock 500 ms.
 */
package com.galbenix.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galbenix.app.data.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class ProfileSelectionActivityTest {
    private val server = StandInServer().start()
    /**
     * Built once per test instance and read after the UI acts, to see what the screen stored.
     */
    private val session = SessionManager(ApplicationProvider.getApplicationContext())
    @get:Rule(order = 0) val noTouch = NonTouchModeRule()
    @get:Rule(order = 1) val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<ProfileSelectionActivity>

    @After fun stop() {
        // The history test never calls open(), so scenario may still be unset.
        if (::scenario.isInitialized) scenario.close()
        server.stop()
    }

    private fun open(userId: Int) {
        session.saveLogin(userId, "utente", "2099-12-31", "base")
        rule.mainClock.autoAdvance = false   // the orbs animate forever: frames go by hand
        scenario = ActivityScenario.launch(ProfileSelectionActivity::class.java)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            rule.mainClock.advanceTimeBy(100)
            Thread.sleep(10)
        }
    }

    /**
     * Because the clock does not advance by itself, each click is followed by 500 ms of frames so
     * the resulting changes can run.
     */
    private fun SemanticsNodeInteraction.click() {
        performSemanticsAction(SemanticsActions.OnClick)
        rule.mainClock.advanceTimeBy(500)
    }

    /**
     * With present set to false, it waits for the text to disappear instead.
     */
    private fun waitForText(text: String, present: Boolean = true) =
        waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present }

    @Test
    fun userWithoutProfilesCreatesOneAndItIsListed() {
        open(2)
        rule.mainClock.advanceTimeBy(7_000)   // the two welcome phases
        waitForText("Benvenuto! Crea il tuo profilo primario.")
        // The second clickable node. Index 0 belongs to the icon.
        rule.onAllNodes(hasClickAction())[1].click()   // the name, under the icon
        rule.onNode(hasSetTextAction()).performTextInput("Giulia")
        rule.onNodeWithText("Crea").click()
        waitForText("Gestisci Profili")
        rule.onNodeWithText("Giulia").assertExists()
    }

    @Test
    fun pickingAProfileStoresItAndOpensTheMainScreen() {
        open(1)
        waitForText("Bimbi")
        rule.onNodeWithText("B").click()   // the card shows the initial; the name is under it
        // Polls until the picked profile has been written to the session.
        waitFor { session.isProfileSelected() }
        assertEquals(2, session.getProfileId())
        assertEquals("Bimbi", session.getProfileName())
        // The launch is read from the application's shadow, because the activity was started
        // through the scenario.
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
    }

    @Test
    fun deletingAProfileRemovesIt() {
        open(1)
        waitForText("Gestisci Profili")
        rule.onNodeWithText("Gestisci Profili").click()
        // The same initial card, clicked now that the screen is in manage mode.
        rule.onNodeWithText("B").click()
        rule.onNodeWithText("Elimina").click()
        // the list reloads: Mario comes back without Bimbi
        waitFor { rule.onAllNodesWithText("Mario").fetchSemanticsNodes().isNotEmpty() && rule.onAllNodesWithText("Bimbi").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun avatarHistoryKeepsTheMostRecentFirstWithoutRepeats() {
        (1..16).forEach { session.saveIconToHistory("a$it") }
        session.saveIconToHistory("a10")
        // The history holds 15 entries, so a1 is dropped and a16 down to a2 remain. Saving a10
        // again moves it to the front without a second copy, which gives a10, a16, a15 and keeps
        // the size at 15.
        assertEquals(listOf("a10", "a16", "a15"), session.iconHistory.take(3))
        assertEquals(15, session.iconHistory.size)
        assertEquals(1, session.iconHistory.count { it == "a10" })
    }
}
