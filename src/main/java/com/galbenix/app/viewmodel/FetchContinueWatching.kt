package com.galbenix.app.viewmodel

import android.util.Log
import com.galbenix.app.data.models.TmdbItem
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

suspend fun HomeViewModel.fetchContinueWatching(): List<TmdbItem> = supervisorScope {
        try {
            val userId = sessionManager.getUserId()
            val profileId = sessionManager.getProfileId()
            // A user id of -1 means no signed-in user, so no request is made.
            if (userId == -1) return@supervisorScope emptyList()

            val cwList = authRepository.getContinueWatching(userId, profileId)
            Log.d("HomeViewModel", "Fetch CW: user $userId found ${cwList.size} items")
            // Lookups start together, and results keep the order of cwList; under supervisorScope a
            // failed lookup fails only its own await.
            val deferred = cwList.map { cw -> async { mapContinueItem(cw) } }
            // Items whose lookup fails are dropped instead of failing the whole row
            deferred.mapNotNull { try { it.await() } catch(e: Exception){ null } }
        } catch (e: Exception) {
            // Errors outside single lookups, such as the list request, give an empty row.
            Log.e("HomeViewModel", "Error fetching continue watching", e)
            emptyList()
        }
    }
