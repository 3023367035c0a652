package com.torvelin.app.viewmodel;

import android.content.Context;

import androidx.lifecycle.v0_2;
import androidx.lifecycle.y0_2;

import com.galbenix.app.data.repository.LiveRepository;
import com.torvelin.app.data.repository.SportRepository;

public final class LiveViewModelFactory implements y0_2 {
    public static final int $stable = 8;
    /**
     * This context is kept for as long as the factory lives and is passed to every LiveRepository.
     */
    private final Context context;

    public LiveViewModelFactory(Context context) {
        this.context = context;
    }

    @Override // androidx.lifecycle.y0_2
    public <T extends v0_2> T create(Class<T> cls) {
        if (!cls.isAssignableFrom(LiveViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Each create call builds fresh repositories, and SportRepository wraps that same
        // LiveRepository instance.
        LiveRepository liveRepository = new LiveRepository(this.context);
        return (T) new LiveViewModel(liveRepository, new SportRepository(liveRepository));
    }
}
