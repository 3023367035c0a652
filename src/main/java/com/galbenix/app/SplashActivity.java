package com.galbenix.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import com.galbenix.app.data.SessionManager;

import androidx.activity.compose.ComponentActivityKt;

import app.ui.screens.LoadingComposables;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 1)
public final class SplashActivity extends ComponentActivity {
    public static final int $stable = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable openNext = () -> openNextScreen(this);

    // Opens profile selection when a session exists, otherwise the login screen.
    private static final void openNextScreen(SplashActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = new SessionManager(activity).isLoggedIn() ? new Intent(activity, ProfileSelectionActivity.class) : new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, LoadingComposables.splashContent);
        handler.postDelayed(openNext, 3000L);
    }

    // A splash left or destroyed before its three seconds opens no next screen.
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openNext);
        super.onDestroy();
    }
}
