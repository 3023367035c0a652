/*
 * Deletes a profile on the server, then refreshes the shared Compose list from the server and
 * clears any edit in progress.
 */
package com.galbenix.app

import androidx.compose.runtime.MutableState

import com.galbenix.app.data.repository.AuthRepository
import com.galbenix.app.data.repository.ProfileItem

suspend fun deleteProfileAndReload(
    authRepository: AuthRepository,
    userId: Int,
    profile: ProfileItem,
    isLoading: MutableState<Boolean>,
    isCreatingProfile: MutableState<Boolean>,
    profiles: MutableState<List<ProfileItem>>,
    editingProfile: MutableState<ProfileItem?>
) {
    isLoading.value = true
    isCreatingProfile.value = false
    authRepository.deleteProfile(userId, profile.id)
    // Refetched after the delete rather than removed locally, so the list matches the server.
    val serverProfiles = authRepository.getProfiles(userId)
    profiles.value = serverProfiles
    editingProfile.value = null
    isLoading.value = false
}
