/*
 * Loads trending movies from the repository; any exception is logged and yields an empty list
 * instead.
 */
package com.galbenix.app.viewmodel

import android.util.Log
import com.galbenix.app.data.models.TmdbItem

suspend fun HomeViewModel.fetchTrendingMovies(): List<TmdbItem> =
        try { repository.getTrendingMovies() } catch (e: Exception) {
            Log.e("HomeViewModel", "Error fetching trending movies", e); emptyList()
        }
