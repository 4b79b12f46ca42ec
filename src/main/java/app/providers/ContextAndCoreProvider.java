/*
 * Injection factory that produces a new CoreServices from a Context and a ServiceManager, asking
 * both providers again on every get call, so nothing is cached here.
 */
package app.providers;

import android.content.Context;

import com.evsanor.android.core.ServiceManager;

public final class ContextAndCoreProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ServiceManager> coreProvider;

    public ContextAndCoreProvider(dagger.internal.Factory context, dagger.internal.Factory core) {
        this.contextProvider = context;
        this.coreProvider = core;
    }

    @Override
    public final Object get() {
        return new CoreServices(contextProvider.get(), coreProvider.get());
    }
}
