/*
 * Hosts the profile selection UI: onCreate sets Compose content from
 * ProfileSelectionActivityContent, built with a SessionManager over this activity and the activity
 * itself, and invokes the composable it returns.
 */
package com.galbenix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.ui.screens.ProfileSelectionActivityContent
import com.galbenix.app.data.SessionManager

class ProfileSelectionActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ProfileSelectionActivityContent(SessionManager(this), this)() }
    }
}
