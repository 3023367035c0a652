/*
 * Hosts the app's main Compose content, the screen SplashActivity opens for a logged-in user.
 */
package com.torvelin.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

public final class MainActivity extends ComponentActivity {
    public static final int $stable = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing null means no parent composition is supplied.
        ComponentActivityKt.setContent(this, null, ComposableSingletons$MainActivityKt.mainContent);
    }
}
