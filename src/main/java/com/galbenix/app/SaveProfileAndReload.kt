/*
 * Creates a profile, or updates the one being edited, then on success refetches the server list,
 * caches it as JSON in the session and preloads the chosen icon. Compose states carry inputs in
 * and results out, and the edit target is cleared either way.
 */
package com.galbenix.app

import android.content.Context

import androidx.compose.runtime.MutableState

import coil.imageLoader
import coil.request.ImageRequest

import com.galbenix.app.data.SessionManager
import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ProfileItem
import com.google.gson.Gson

suspend fun saveProfileAndReload(
    authRepository: AuthRepository,
    userId: Int,
    sessionManager: SessionManager,
    isLoading: MutableState<Boolean>,
    isCreatingProfile: MutableState<Boolean>,
    editingProfile: MutableState<ProfileItem?>,
    newProfileName: MutableState<String>,
    selectedIconUrl: MutableState<String?>,
    profiles: MutableState<List<ProfileItem>>,
    context: Context
) {
    isLoading.value = true
    isCreatingProfile.value = false
    // A non-null editing target means update by its id; null means add.
    val resp = if (editingProfile.value != null) {
        authRepository.updateProfile(userId, editingProfile.value!!.id, newProfileName.value, 0, selectedIconUrl.value)
    } else {
        authRepository.addProfile(userId, newProfileName.value, 0, selectedIconUrl.value)
    }
    if (resp?.status == "success") {
        val serverProfiles = authRepository.getProfiles(userId)
        // Stored as JSON so the session holds the same list that the UI shows.
        sessionManager.saveCachedProfiles(Gson().toJson(serverProfiles))
        profiles.value = serverProfiles
        // Preload avatar into memory cache
        selectedIconUrl.value?.let { url ->
            val request = ImageRequest.Builder(context)
                .data(url)
                .memoryCacheKey(url)
                .build()
            // Keyed by the URL itself, so a later load of the same URL can hit the memory cache.
            context.imageLoader.enqueue(request)
        }
        editingProfile.value = null
    } else {
        editingProfile.value = null
    }
    isLoading.value = false
}
