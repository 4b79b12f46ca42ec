package app.providers;

import android.content.Context;

/**
 * Each get() builds a new ContextServices and queries the providers in the order context, app,
 * core; nothing is cached.
 */
public final class ContextAndAppProvider implements uu.d_2 {
    public final gw.a_2<Context> contextProvider;
    public final gw.a_2<AppConfiguration> appProvider;
    public final gw.a_2<CoreServices> coreProvider;

    public ContextAndAppProvider(uu.d_2 context, uu.d_2 app, uu.d_2 core) {
        this.contextProvider = context;
        this.appProvider = app;
        this.coreProvider = core;
    }

    @Override
    public final Object get() {
        return new ContextServices(contextProvider.get(), appProvider.get(), coreProvider.get());
    }
}
