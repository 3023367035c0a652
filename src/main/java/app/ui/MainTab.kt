package app.ui

import com.galbenix.app.ui.Screen

/** The main screen's tabs: the side menu's Screen under the name the shell uses. */
typealias MainTab = Screen
