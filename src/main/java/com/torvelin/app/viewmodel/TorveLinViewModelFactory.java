package com.torvelin.app.viewmodel;

import androidx.lifecycle.v0_2;
import androidx.lifecycle.y0_2;

import com.torvelin.app.data.SessionManager;

public final class TorveLinViewModelFactory implements y0_2 {
    public static final int $stable = 8;
    private final SessionManager sessionManager;

    public TorveLinViewModelFactory(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override // androidx.lifecycle.y0_2
    public <T extends v0_2> T create(Class<T> cls) {
        v0_2 homeViewModel;
        // Checks run in this order, so a class that HomeViewModel also satisfies always gets a
        // HomeViewModel.
        if (cls.isAssignableFrom(HomeViewModel.class)) {
            // Every view model built here shares this factory's one SessionManager.
            homeViewModel = new HomeViewModel(this.sessionManager);
        } else if (cls.isAssignableFrom(SeriesViewModel.class)) {
            homeViewModel = new SeriesViewModel(this.sessionManager);
        } else {
            // Any class matching none of the three view models is rejected rather than built.
            if (!cls.isAssignableFrom(FavoritesViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            homeViewModel = new FavoritesViewModel(this.sessionManager);
        }
        // The cast is unchecked; the isAssignableFrom checks above are what keep it valid.
        return (T) homeViewModel;
    }
}
