/*
 * Shows a Compose splash screen and then, after a fixed delay, opens MainActivity if
 * SessionManager reports a login and LoginActivity if not. The splash activity then closes itself.
 */
package com.torvelin.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

import com.galbenix.app.data.SessionManager;

import app.ui.screens.LoadingComposables;

public final class SplashActivity extends ComponentActivity {
    public static final int $stable = 0;

    // Entry point used by the delayed Runnable posted in onCreate.
    public static void afterSplashDelay(SplashActivity activity) {
        openNextScreen(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, LoadingComposables.splashContent);
        // Posted to the main looper with a 3000 ms delay, so navigation runs on the UI thread
        // about three seconds after creation.
        new Handler(Looper.getMainLooper()).postDelayed(() -> afterSplashDelay(this), 3000L);
    }

    private static final void openNextScreen(SplashActivity activity) {
        // Login state is read when the delay ends, not when the activity was created.
        Intent intent = new SessionManager(activity).isLoggedIn() ? new Intent(activity, MainActivity.class) : new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        activity.finish();
    }
}
