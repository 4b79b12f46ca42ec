/*
 * Dagger factory that creates a new AuthTokenProvider on every get(). It passes the ServiceManager
 * and ServiceReachability from its two providers, and the Factory arguments are stored as those
 * Providers.
 */
package app.catalog;

import com.evsanor.android.core.ServiceManager;

public final class ViewModelFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<ServiceManager> appProvider;
    public final javax.inject.Provider<app.ui2.ServiceReachability> deviceProvider;

    public ViewModelFactory(dagger.internal.Factory factory, dagger.internal.Factory factory2) {
        this.appProvider = factory;
        this.deviceProvider = factory2;
    }

    @Override
    public final Object get() {
        return new AuthTokenProvider(appProvider.get(), deviceProvider.get());
    }
}
