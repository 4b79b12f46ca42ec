/*
 * Dagger factory whose get() fetches a MirovikController from its provider and wraps it in a new
 * AnalyticsTracker on every call.
 */
package app.analytics3;

import javax.inject.Provider;
import dagger.internal.Factory;

import app.mirovik.MirovikController;

public final class ScreenProvider implements Factory {
    public final Provider<MirovikController> mirovikProvider;

    public ScreenProvider(Factory factory) {
        this.mirovikProvider = factory;
    }

    @Override
    public final Object get() {
        MirovikController controller = this.mirovikProvider.get();
        return new AnalyticsTracker(controller);
    }
}
