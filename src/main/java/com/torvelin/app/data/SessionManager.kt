/*
 * Keeps the login session in a private SharedPreferences file, and each getter falls back to a
 * default when its key is absent. saveLogin writes all five keys in one batch. logout clears the
 * whole file, so every getter then returns its default.
 */
package com.torvelin.app.data

import android.content.Context
import android.content.SharedPreferences

class SessionManager(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences("torvelin_session", Context.MODE_PRIVATE)

    val isLoggedIn: Boolean
        get() = prefs.getBoolean(KEY_IS_LOGGED_IN, false)

    val expireDate: String
        get() = prefs.getString(KEY_EXPIRE_DATE, "") ?: ""

    val packageType: String
        get() = prefs.getString(KEY_PACKAGE_TYPE, "base") ?: "base"

    /**
     * -1 stands for "no user id stored".
     */
    val userId: Int
        get() = prefs.getInt(KEY_USER_ID, -1)

    val username: String
        get() = prefs.getString(KEY_USERNAME, "") ?: ""

    /**
     * True when the session is marked as logged in but has no stored user id, for example
     * is_logged_in=true with no user_id key.
     */
    fun isUserIdMissing(): Boolean = isLoggedIn && userId == -1

    /**
     * apply commits to disk asynchronously, but reads see the new values at once.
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

    fun logout() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val KEY_EXPIRE_DATE = "expire_date"
        private const val KEY_IS_LOGGED_IN = "is_logged_in"
        private const val KEY_PACKAGE_TYPE = "package_type"
        private const val KEY_USERNAME = "username"
        private const val KEY_USER_ID = "user_id"
    }
}
