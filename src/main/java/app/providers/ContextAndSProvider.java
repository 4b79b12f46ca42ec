package app.providers;

import android.content.Context;

/**
 * Builds a new UserSettings on each get(), querying the context, app and service providers in that
 * order.
 */
public final class ContextAndSProvider implements uu.d_2 {
    public final gw.a_2<Context> contextProvider;
    public final gw.a_2<AppConfiguration> appProvider;
    public final gw.a_2<ContextHelper> serviceProvider;

    public ContextAndSProvider(uu.d_2 context, uu.d_2 app, uu.d_2 service) {
        this.contextProvider = context;
        this.appProvider = app;
        this.serviceProvider = service;
    }

    @Override
    public final Object get() {
        return new UserSettings(contextProvider.get(), appProvider.get(), serviceProvider.get());
    }
}
