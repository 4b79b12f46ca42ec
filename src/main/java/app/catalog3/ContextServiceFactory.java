package app.catalog3;

import android.content.Context;

import com.evsanor.android.core.ServiceManager;

public final class ContextServiceFactory implements uu.d_2 {
    public final gw.a_2<Context> contextProvider;
    public final gw.a_2<ServiceManager> coreProvider;

    public ContextServiceFactory(uu.d_2 factory, uu.d_2 factory2) {
        this.contextProvider = factory;
        this.coreProvider = factory2;
    }

    @Override
    public final Object get() {
        return new ProviderRegistry(this.contextProvider.get(), this.coreProvider.get());
    }
}
