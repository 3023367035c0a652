package com.torvelin.app

import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity

import com.torvelin.app.data.SessionManager
import com.torvelin.app.ui.theme.ThemeKt

import b0.x0_2

import d.a_2

import j0.m_2
import j0.n_2
import j0.r_2

import r0.b_2

/**
 * Entry screen that skips straight to the main screen when a session already exists.
 */
class LoginActivity : ComponentActivity() {
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val sessionManager = SessionManager(this)
        // A session without a user id is cleared first, so it is never treated as logged in below.
        if (sessionManager.isUserIdMissing()) {
            sessionManager.logout()
        }
        if (sessionManager.isLoggedIn()) {
            // Finishing after starting the main screen keeps the login screen out of the back
            // stack.
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        a_2.a(
            this,
            b_2(-1820832463, { composer: n_2, flags: Int ->
                if ((flags and 11) != 2 || !(composer as r_2).B()) {
                    ThemeKt.TorveLinTheme(x0_2.P(composer, -1115975340, { composer2: n_2, flags2: Int ->
                        if ((flags2 and 11) != 2 || !(composer2 as r_2).B()) {
                            val r = composer2 as r_2
                            r.U(675865347)
                            // The callback captures this activity, so it is rebuilt whenever the
                            // activity reference differs from the one remembered.
                            val changed = r.g(this@LoginActivity)
                            // Remembered callback, recreated when the activity instance changes
                            var onLoginSuccess = r.K()
                            if (changed || onLoginSuccess == m_2.h) {
                                // On success the main screen opens and this activity finishes,
                                // matching the already-logged-in path.
                                onLoginSuccess = {
                                    startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                                    finish()
                                }
                                r.g0(onLoginSuccess)
                            }
                            val callback = onLoginSuccess as s4.a_2<Unit>
                            r.t(false)
                            LoginActivityKt.LoginScreen(sessionManager, callback, r, 8)
                        } else {
                            (composer2 as r_2).P()
                        }
                    }), composer, 6)
                } else {
                    (composer as r_2).P()
                }
            }, true)
        )
    }
}
