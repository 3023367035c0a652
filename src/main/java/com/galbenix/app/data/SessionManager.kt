/*
 * Keeps login, selected-profile and avatar state in a private SharedPreferences file so it
 * survives restarts. saveLogin and saveProfile each write their own group of keys. clearProfile
 * drops only the profile group, while logout wipes every key. Getters fall back to defaults when a
 * key is absent: -1 for ids, empty strings, and "base" for the package. Every write uses apply, so
 * the disk write happens asynchronously.
 */
package com.galbenix.app.data

import android.content.Context
import android.content.SharedPreferences

class SessionManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("torvelin_session", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_USER_ID      = "user_id"
        private const val KEY_IS_LOGGED_IN = "is_logged_in"
        private const val KEY_USERNAME     = "username"
        private const val KEY_EXPIRE_DATE  = "expire_date"
        private const val KEY_PACKAGE_TYPE = "package_type"
        private const val KEY_PROFILE_ID   = "profile_id"
        private const val KEY_PROFILE_NAME = "profile_name"
        private const val KEY_AVATAR_ID    = "avatar_id"
        private const val KEY_AVATAR_HISTORY = "avatar_history"
        private const val KEY_CACHED_PROFILES = "cached_profiles"
        private const val KEY_AVATAR_URL    = "avatar_url"
    }

    /**
     * Stored as one comma-joined string, newest first; an absent or empty value yields an empty
     * list rather than a list holding one empty string.
     */
    val iconHistory: List<String>
        get() {
            val history = prefs.getString(KEY_AVATAR_HISTORY, "") ?: ""
            return if (history.isEmpty()) emptyList() else history.split(",")
        }

    /**
     * Moves url to the front, dropping any earlier copy so it appears once, then caps at 15; e.g.
     * [a,b,c] plus b gives [b,a,c].
     */
    fun saveIconToHistory(url: String) {
        val history = iconHistory.toMutableList()
        history.remove(url) // Remove if exists to move to top
        history.add(0, url)
        // Keep only the 15 most recent
        val newHistory = history.take(15).joinToString(",")
        prefs.edit().putString(KEY_AVATAR_HISTORY, newHistory).apply()
    }

    /**
     * The is_logged_in flag set here is what isLoggedIn reads; profile keys are left untouched.
     */
    fun saveLogin(userId: Int, username: String, expireDate: String, packageType: String) {
        prefs.edit()
            .putInt(KEY_USER_ID, userId)
            .putBoolean(KEY_IS_LOGGED_IN, true)
            .putString(KEY_USERNAME, username)
            .putString(KEY_EXPIRE_DATE, expireDate)
            .putString(KEY_PACKAGE_TYPE, packageType)
            .apply()
    }

    /**
     * A null avatarUrl passed to putString removes that key, so getAvatarUrl then returns null.
     */
    fun saveProfile(profileId: Int, profileName: String, avatarId: Int, avatarUrl: String? = null) {
        prefs.edit()
            .putInt(KEY_PROFILE_ID, profileId)
            .putString(KEY_PROFILE_NAME, profileName)
            .putInt(KEY_AVATAR_ID, avatarId)
            .putString(KEY_AVATAR_URL, avatarUrl)
            .apply()
    }

    /**
     * Only profile keys go, so login state, avatar history and cached profiles survive;
     * isProfileSelected then returns false.
     */
    fun clearProfile() {
        prefs.edit()
            .remove(KEY_PROFILE_ID)
            .remove(KEY_PROFILE_NAME)
            .remove(KEY_AVATAR_ID)
            .remove(KEY_AVATAR_URL)
            .apply()
    }

    /**
     * Stores the JSON verbatim without parsing; cachedProfiles returns it, or an empty string if
     * unset.
     */
    fun saveCachedProfiles(profilesJson: String) {
        prefs.edit().putString(KEY_CACHED_PROFILES, profilesJson).apply()
    }

    val cachedProfiles: String
        get() = prefs.getString(KEY_CACHED_PROFILES, "") ?: ""

    fun isLoggedIn(): Boolean = prefs.getBoolean(KEY_IS_LOGGED_IN, false)

    fun getUserId(): Int = prefs.getInt(KEY_USER_ID, -1)

    fun getUsername(): String = prefs.getString(KEY_USERNAME, "") ?: ""

    fun getExpireDate(): String = prefs.getString(KEY_EXPIRE_DATE, "") ?: ""

    fun getPackageType(): String = prefs.getString(KEY_PACKAGE_TYPE, "base") ?: "base"

    fun getProfileId(): Int = prefs.getInt(KEY_PROFILE_ID, -1)

    fun getProfileName(): String = prefs.getString(KEY_PROFILE_NAME, "") ?: ""

    fun getAvatarId(): Int = prefs.getInt(KEY_AVATAR_ID, 0)

    fun getAvatarUrl(): String? = prefs.getString(KEY_AVATAR_URL, null)

    /**
     * -1 is getProfileId's default, so a missing profile key means no selection.
     */
    fun isProfileSelected(): Boolean = getProfileId() != -1

    /**
     * True when the login flag is set but no user id was stored, so getUserId fell back to -1.
     */
    fun isUserIdMissing(): Boolean = isLoggedIn() && getUserId() == -1

    /**
     * clear removes every key in this file, including avatar history and cached profiles.
     */
    fun logout() {
        prefs.edit().clear().apply()
    }
}
