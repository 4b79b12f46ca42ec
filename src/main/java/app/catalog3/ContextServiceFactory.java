/*
 * Dagger factory that builds a new ProviderRegistry on every get(), passing the current values of
 * the context provider and the ServiceManager provider in that order.
 */
package app.catalog3;

import android.content.Context;

import com.evsanor.android.core.ServiceManager;

public final class ContextServiceFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ServiceManager> coreProvider;

    public ContextServiceFactory(dagger.internal.Factory factory, dagger.internal.Factory factory2) {
        this.contextProvider = factory;
        this.coreProvider = factory2;
    }

    @Override
    public final Object get() {
        return new ProviderRegistry(this.contextProvider.get(), this.coreProvider.get());
    }
}
