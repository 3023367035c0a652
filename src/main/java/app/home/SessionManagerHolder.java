package app.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galbenix.app.data.SessionManager;

public final class SessionManagerHolder implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final SessionManager sessionManager;

    public SessionManagerHolder(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        ViewModel homeViewModel;
        // Checks run in this order, so a class that HomeViewModel2 also satisfies always gets a
        // HomeViewModel2.
        if (cls.isAssignableFrom(HomeViewModel2.class)) {
            // Every view model built here shares this factory's one SessionManager.
            homeViewModel = new HomeViewModel2(this.sessionManager);
        } else if (cls.isAssignableFrom(SeriesViewModel.class)) {
            homeViewModel = new SeriesViewModel(this.sessionManager);
        } else {
            // Any class matching none of the three view models is rejected rather than built.
            if (!cls.isAssignableFrom(SeriesReplayViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            homeViewModel = new SeriesReplayViewModel(this.sessionManager);
        }
        // The cast is unchecked; the isAssignableFrom checks above are what keep it valid.
        return (T) homeViewModel;
    }
}
