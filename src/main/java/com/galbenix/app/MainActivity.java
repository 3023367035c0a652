package com.galbenix.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.internal.StabilityInferred;

import androidx.activity.compose.ComponentActivityKt;

import app.ui.screens.OverlayComposables;

@StabilityInferred(parameters = 1)
public final class MainActivity extends ComponentActivity {
    public static final int $stable = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, OverlayComposables.mainContent);
    }
}
