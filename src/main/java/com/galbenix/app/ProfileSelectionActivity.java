package com.galbenix.app;

import androidx.activity.ComponentActivity;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class ProfileSelectionActivity extends ComponentActivity {
    public static final int $stable = 0;
}
