/*
 * A raw Dagger factory that, on each get(), takes a SyncService and a ServiceManager from its
 * providers and returns a new ServiceReachability built from them.
 */
package app.ui2;

import app.catalog.SyncService;

import com.evsanor.android.core.ServiceManager;

public final class SyncServiceProvider implements dagger.internal.Factory {

    public final javax.inject.Provider<SyncService> sync;
    public final javax.inject.Provider<ServiceManager> app;

    public SyncServiceProvider(
            dagger.internal.Factory syncFactory,
            dagger.internal.Factory appFactory) {
        this.sync = syncFactory;
        this.app = appFactory;
    }

    @Override
    public final Object get() {
        SyncService svc = sync.get();
        ServiceManager appMgr = app.get();
        return new ServiceReachability(svc, appMgr);
    }
}
