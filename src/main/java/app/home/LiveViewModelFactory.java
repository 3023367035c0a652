/*
 * Builds LiveViewModel instances for a ViewModelProvider. One LiveRepository, created from the
 * stored Context, is shared by the view model and by the SportRepository, and a TmdbRepository is
 * added.
 */
package app.home;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galbenix.app.data.repository.LiveRepository;
import com.galbenix.app.data.repository.SportRepository;
import com.galbenix.app.data.repository.TmdbRepository;

public final class LiveViewModelFactory implements ViewModelProvider.Factory {
    public static final int $stable = 8;
    private final Context context;

    public LiveViewModelFactory(Context context) {
        this.context = context;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        // This passes when cls is LiveViewModel or one of its supertypes, so a request for
        // ViewModel.class also gets a LiveViewModel.
        if (!cls.isAssignableFrom(LiveViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Created once so that the view model and the SportRepository share the same instance.
        LiveRepository liveRepository = new LiveRepository(this.context);
        return (T) new LiveViewModel(liveRepository, new SportRepository(liveRepository, this.context), new TmdbRepository());
    }
}
