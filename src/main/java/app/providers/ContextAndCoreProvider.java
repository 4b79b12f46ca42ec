package app.providers;

import android.content.Context;

import com.evsanor.android.core.ServiceManager;

/**
 * Creates a fresh CoreServices on every get() from the current context and ServiceManager.
 */
public final class ContextAndCoreProvider implements uu.d_2 {
    public final gw.a_2<Context> contextProvider;
    public final gw.a_2<ServiceManager> coreProvider;

    public ContextAndCoreProvider(uu.d_2 context, uu.d_2 core) {
        this.contextProvider = context;
        this.coreProvider = core;
    }

    @Override
    public final Object get() {
        return new CoreServices(contextProvider.get(), coreProvider.get());
    }
}
