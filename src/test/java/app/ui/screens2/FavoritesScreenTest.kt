/*
 * A Compose test of the favourites screen. It signs in as profile 2 and adds a favourite on the
 * server through AuthRepository. It then renders FavoritesScreen and checks that the favourite
 * appears under its TMDB title while another profile's favourite does not. Clicking the card must
 * start DetailsActivity with the matching item.
 */
package app.ui.screens2

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import app.home.SeriesReplayViewModel
import com.galbenix.app.DetailsActivity
import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.models.TmdbItem
import com.galbenix.app.data.repository.AuthRepository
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

@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {
    private val server = StandInServer().start()
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    @After fun stop() = server.stop()

    /**
     * The nodes are searched in the unmerged tree. In the merged tree a clickable card absorbs its
     * children's semantics, and hasAnyDescendant would find no child carrying the description.
     */
    private fun card(title: String) = hasClickAction() and hasAnyDescendant(hasContentDescription(title))

    @Test
    fun favouriteToggledOnThePanelIsListedWithItsTmdbTitleAndOpensDetails() {
        val session = SessionManager(rule.activity)
        session.saveLogin(1, "mario", "2099-12-31", "base")
        session.saveProfile(2, "Bimbi", 0)
        // runBlocking makes the toggle reach the server before the screen first loads.
        runBlocking { AuthRepository().toggleFavorite(1, 2, tmdbId = 202, mediaType = "tv") }

        rule.setContent { FavoritesScreen(SeriesReplayViewModel(session)) }
        // Waits up to 10 s for the card to appear once the favourites and their TMDB titles have
        // loaded.
        rule.waitUntil(10_000) { rule.onAllNodes(card("Condominio Allegro"), true).fetchSemanticsNodes().isNotEmpty() }
        // Profile 1's favourite (film 105) is not this profile's.
        assertTrue(rule.onAllNodes(card("Il Piccolo Drago di Carta"), true).fetchSemanticsNodes().isEmpty())

        rule.onNode(card("Condominio Allegro"), true).performClick()
        // nextStartedActivity removes the intent from the shadow's queue as it returns it.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, started.component?.className)
        // The item travels as a Serializable TmdbItem under the "ITEM" extra.
        assertEquals(202, (started.getSerializableExtra("ITEM") as TmdbItem).id)
    }
}
