/*
 * Login entry screen. It goes straight to MainActivity when SessionManager reports a login;
 * otherwise it shows LoginScreen, which opens MainActivity after a successful login.
 */
package com.torvelin.app

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember

import app.ui.theme.AppTheme

import com.galbenix.app.LoginScreen
import com.galbenix.app.data.SessionManager

class LoginActivity : ComponentActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val sessionManager = SessionManager(this)
        // A session missing its user id is cleared with logout before the login check runs.
        if (sessionManager.isUserIdMissing()) {
            sessionManager.logout()
        }
        if (sessionManager.isLoggedIn()) {
            startActivity(Intent(this, MainActivity::class.java))
            // finish() removes this screen, so Back from MainActivity does not return to login.
            finish()
            return
        }
        setContent {
            AppTheme {
                // Keying remember on the activity keeps the same callback across recompositions.
                val onLoginSuccess: () -> Unit = remember(this@LoginActivity) {
                    {
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        finish()
                    }
                }
                LoginScreen(sessionManager, onLoginSuccess)
            }
        }
    }
}
