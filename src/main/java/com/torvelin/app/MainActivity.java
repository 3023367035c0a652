package com.torvelin.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public final class MainActivity extends ComponentActivity {
    public static final int $stable = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen content is set once here; super.onCreate must run before it.
        d.a_2.a(this, ComposableSingletons$MainActivityKt.INSTANCE.getLambda_2$app_release());
    }
}
