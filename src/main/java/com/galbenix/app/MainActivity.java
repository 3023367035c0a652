package com.galbenix.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import compose.ComposeHost;

import app.ui.screens.OverlayComposables;

@StabilityInferred(parameters = 1)
public final class MainActivity extends ComponentActivity {
    public static final int $stable = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComposeHost.setContent(this, OverlayComposables.mainContent);
    }
}
