package app.catalog;

import com.evsanor.android.core.ServiceManager;

public final class ViewModelFactory implements uu.d_2 {
    public final gw.a_2<ServiceManager> appProvider;
    public final gw.a_2<app.ui2.ServiceReachability> deviceProvider;

    public ViewModelFactory(uu.d_2 factory, uu.d_2 factory2) {
        this.appProvider = factory;
        this.deviceProvider = factory2;
    }

    /**
     * Both providers are queried on every get(), so each call yields a new AuthTokenProvider.
     */
    @Override
    public final Object get() {
        return new AuthTokenProvider(appProvider.get(), deviceProvider.get());
    }
}
