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
    private final Runnable openNext = () -> onCreate$lambda$0(this);

    // Opens profile selection when a session exists, otherwise the login screen.
    private static final void onCreate$lambda$0(SplashActivity this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent intent = new SessionManager(this$0).isLoggedIn() ? new Intent(this$0, (Class<?>) ProfileSelectionActivity.class) : new Intent(this$0, (Class<?>) LoginActivity.class);
        this$0.startActivity(intent);
        this$0.finish();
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
