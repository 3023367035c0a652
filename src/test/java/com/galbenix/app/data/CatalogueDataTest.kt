/*
 * Calls TmdbRepository and AuthRepository directly inside runBlocking against a local server. The
 * checks cover which titles rows keep, genre filtering, top-rated order, per-profile favourite
 * toggling and the round trip of saved progress.
 */
package com.galbenix.app.data

import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.TmdbRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class CatalogueDataTest {
    private val server = StandInServer().start()
    private val tmdb = TmdbRepository()
    private val auth = AuthRepository()

    @After fun stop() = server.stop()

    @Test
    fun rowsKeepOnlyTitlesVixsrcCanPlay() = runBlocking {
        val trending = tmdb.getTrendingMovies().map { it.id }
        assertTrue(104 in trending)
        assertFalse(107 in trending)   // the most popular film, but not on vixsrc
    }

    @Test
    fun byGenreListsOnlyThatGenre() = runBlocking {
        // The expected ids are compared as ordered lists, one for films and one for series.
        assertEquals(listOf(103, 106), tmdb.getByGenre("movie", 27).map { it.id })
        assertEquals(listOf(204), tmdb.getByGenre("tv", 10762).map { it.id })
    }

    @Test
    fun topRatedComesBestFirst() = runBlocking {
        // The list compares order, so any change in sorting fails the test.
        assertEquals(listOf(104, 105, 101, 108, 106, 102, 103), tmdb.getTopRated("movie").map { it.id })
    }

    @Test
    fun favouriteToggleAnswersAddedThenRemovedForThatProfile() = runBlocking {
        // The safe call makes a null response compare unequal to "added" instead of throwing.
        assertEquals("added", auth.toggleFavorite(1, 2, tmdbId = 202, mediaType = "tv")?.action)
        assertTrue(auth.getFavorites(1, 2).any { it.tmdb_id == 202 })
        // Profile 1 of the same user must not see profile 2's favourite.
        assertTrue(auth.getFavorites(1, 1).none { it.tmdb_id == 202 })
        assertEquals("removed", auth.toggleFavorite(1, 2, tmdbId = 202, mediaType = "tv")?.action)
        assertTrue(auth.getFavorites(1, 2).none { it.tmdb_id == 202 })
    }

    @Test
    fun savedProgressComesBackInContinueWatching() = runBlocking {
        // The position and duration are sent as 600 000 and 1 440 000, and the assertions below
        // read them back divided by 1000, as 600 and 1440.
        auth.saveProgress(1, 1, 202, null, 1, 2, "tv", 600_000, 1_440_000)
        val saved = auth.getContinueWatching(1, 1, "tv").single { it.tmdb_id == 202 }
        assertEquals(listOf(1, 2), listOf(saved.season_number, saved.episode_number))
        assertEquals(listOf(600L, 1440L), listOf(saved.position, saved.duration))
    }
}
