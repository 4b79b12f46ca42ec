/*
 * Dagger factory that builds a new NewsRepository on each get() from four providers. The
 * constructor's arguments go, in order, to the store, data, core and session providers.
 * NewsRepository receives them in that same order, which is not the order the fields are declared
 * in.
 */
package app.catalog3;

import requests.DataSource;
import app.providers.ContextManager;
import app.ui2.ServiceReachability;
import com.evsanor.android.core.ServiceManager;

public final class ReaderServiceFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<DataSource> dataProvider;
    public final javax.inject.Provider<ServiceManager> coreProvider;
    public final javax.inject.Provider<ServiceReachability> sessionProvider;
    public final javax.inject.Provider<ContextManager> storeProvider;

    public ReaderServiceFactory(dagger.internal.Factory factory, dagger.internal.Factory factory2, dagger.internal.Factory factory3, dagger.internal.Factory factory4) {
        this.storeProvider = factory;
        this.dataProvider = factory2;
        this.coreProvider = factory3;
        this.sessionProvider = factory4;
    }

    @Override
    public final Object get() {
        return new NewsRepository(this.storeProvider.get(), this.dataProvider.get(), this.coreProvider.get(), this.sessionProvider.get());
    }
}
