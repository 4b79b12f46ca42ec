package app.ui2;

import app.catalog.SyncService;

import com.evsanor.android.core.ServiceManager;

public final class SyncServiceProvider implements uu.d_2 {

    public final gw.a_2<SyncService> sync;
    public final gw.a_2<ServiceManager> app;

    public SyncServiceProvider(
            uu.d_2 syncFactory,
            uu.d_2 appFactory) {
        this.sync = syncFactory;
        this.app = appFactory;
    }

    @Override
    public final Object get() {
        // Each get() builds a new SyncServiceImpl from the providers' current sync service and
        // service manager.
        SyncService svc = sync.get();
        ServiceManager appMgr = app.get();
        return new SyncServiceImpl(svc, appMgr);
    }
}
