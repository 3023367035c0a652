/*
 * Creates HomeViewModel, SeriesViewModel or SeriesReplayViewModel for a ViewModelProvider. Each is
 * given the single SessionManager held by this factory, so all view models from one factory share
 * that session object.
 */
package app.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galbenix.app.data.SessionManager;

public final class SessionViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final SessionManager sessionManager;

    public SessionViewModelFactory(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        ViewModel viewModel;
        // The checks run in this order and pass when cls is the target or a supertype of it, so a
        // request for ViewModel.class matches here and returns a HomeViewModel.
        if (cls.isAssignableFrom(HomeViewModel.class)) {
            viewModel = new HomeViewModel(this.sessionManager);
        } else if (cls.isAssignableFrom(SeriesViewModel.class)) {
            viewModel = new SeriesViewModel(this.sessionManager);
        } else {
            // Only reached when neither earlier check matched; a class unrelated to all three
            // targets ends in this exception.
            if (!cls.isAssignableFrom(SeriesReplayViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            viewModel = new SeriesReplayViewModel(this.sessionManager);
        }
        return (T) viewModel;
    }
}
