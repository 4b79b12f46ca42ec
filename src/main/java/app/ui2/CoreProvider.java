package app.ui2;

import android.content.Context;

import app.providers.AppConfiguration;
import app.providers.ContextHelper;

import cache.CacheStore;

import com.evsanor.android.core.ServiceManager;

/**
 * Builds a new ServiceManager on every get(), pulling each dependency from its provider at that
 * moment.
 */
public final class CoreProvider implements uu.d_2 {

    public final gw.a_2<Context> ctx;
    public final gw.a_2<PublicationLogger> press;
    public final gw.a_2<ContextHelper> sync;
    public final gw.a_2<AppConfiguration> account;
    public final gw.a_2<CacheStore> cache;

    public CoreProvider(uu.d_2 c,
                        uu.d_2 p,
                        uu.d_2 s,
                        uu.d_2 a,
                        uu.d_2 ca) {
        this.ctx = c;
        this.press = p;
        this.sync = s;
        this.account = a;
        this.cache = ca;
    }

    @Override
    public final Object get() {
        // Arguments must stay in the ServiceManager constructor's order: context, logger, context
        // helper, configuration, cache.
        return new ServiceManager(
            ctx.get(),
            press.get(),
            sync.get(),
            account.get(),
            cache.get()
        );
    }
}
