package app.analytics3;

import gw.a_2;
import uu.d_2;

import app.mirovik.MirovikController;

public final class ScreenProvider implements d_2 {
    public final a_2<MirovikController> mirovikProvider;

    public ScreenProvider(d_2 factory) {
        this.mirovikProvider = factory;
    }

    /**
     * Each call builds a new AnalyticsTracker around the controller the provider returns.
     */
    @Override
    public final Object get() {
        MirovikController controller = this.mirovikProvider.get();
        return new AnalyticsTracker(controller);
    }
}
