package com.galbenix.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.ui.screens.ProfileSelectionContent2
import com.galbenix.app.data.SessionManager

class ProfileSelectionActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ProfileSelectionContent2(SessionManager(this), this)() }
    }
}
