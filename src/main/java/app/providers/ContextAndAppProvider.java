/*
 * Dependency-injection factory that builds a new ContextServices on every get call from the
 * current Context, AppConfiguration and CoreServices providers.
 */
package app.providers;

import android.content.Context;

public final class ContextAndAppProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AppConfiguration> appProvider;
    public final javax.inject.Provider<CoreServices> coreProvider;

    public ContextAndAppProvider(dagger.internal.Factory context, dagger.internal.Factory app, dagger.internal.Factory core) {
        this.contextProvider = context;
        this.appProvider = app;
        this.coreProvider = core;
    }

    @Override
    public final Object get() {
        // No instance is cached here, so each call queries all three providers again and creates a
        // new object.
        return new ContextServices(contextProvider.get(), appProvider.get(), coreProvider.get());
    }
}
