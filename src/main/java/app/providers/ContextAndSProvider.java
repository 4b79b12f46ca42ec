/*
 * Injection factory that creates UserSettings from a Context, an AppConfiguration and a
 * ContextHelper, fetching each dependency from its provider on every call.
 */
package app.providers;

import android.content.Context;

public final class ContextAndSProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AppConfiguration> appProvider;
    public final javax.inject.Provider<ContextHelper> serviceProvider;

    public ContextAndSProvider(dagger.internal.Factory context, dagger.internal.Factory app, dagger.internal.Factory service) {
        this.contextProvider = context;
        this.appProvider = app;
        this.serviceProvider = service;
    }

    @Override
    public final Object get() {
        // A new UserSettings is built per call; any sharing has to come from how this factory is
        // scoped.
        return new UserSettings(contextProvider.get(), appProvider.get(), serviceProvider.get());
    }
}
