package app.catalog3;

import app.data.DataSource;
import app.providers.ContextManager;
import app.ui2.ServiceReachability;
import com.evsanor.android.core.ServiceManager;

public final class ReaderServiceFactory implements uu.d_2 {
    public final gw.a_2<DataSource> dataProvider;
    public final gw.a_2<ServiceManager> coreProvider;
    public final gw.a_2<ServiceReachability> sessionProvider;
    public final gw.a_2<ContextManager> storeProvider;

    /**
     * Argument order differs from field order: the first factory fills storeProvider, the second
     * dataProvider.
     */
    public ReaderServiceFactory(uu.d_2 factory, uu.d_2 factory2, uu.d_2 factory3, uu.d_2 factory4) {
        this.storeProvider = factory;
        this.dataProvider = factory2;
        this.coreProvider = factory3;
        this.sessionProvider = factory4;
    }

    @Override
    public final Object get() {
        // Builds a new NewsRepository on every call, reading all four providers at call time.
        return new NewsRepository(this.storeProvider.get(), this.dataProvider.get(), this.coreProvider.get(), this.sessionProvider.get());
    }
}
