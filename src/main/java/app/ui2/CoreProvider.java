/*
 * A Dagger factory that builds a ServiceManager from five providers, passing the context, logger,
 * context helper, app configuration and cache store in that order.
 */
package app.ui2;

import android.content.Context;

import app.providers.AppConfiguration;
import app.providers.ContextHelper;

import app.catalog.CacheStore;

import com.evsanor.android.core.ServiceManager;

public final class CoreProvider implements dagger.internal.Factory<ServiceManager> {

    public final javax.inject.Provider<Context> ctx;
    public final javax.inject.Provider<logging.Logger> press;
    public final javax.inject.Provider<ContextHelper> sync;
    public final javax.inject.Provider<AppConfiguration> account;
    public final javax.inject.Provider<CacheStore> cache;

    public CoreProvider(dagger.internal.Factory c,
                        dagger.internal.Factory p,
                        dagger.internal.Factory s,
                        dagger.internal.Factory a,
                        dagger.internal.Factory ca) {
        // The raw Factory arguments are stored without a type check, so callers must pass them in
        // the order ctx, press, sync, account, cache.
        this.ctx = c;
        this.press = p;
        this.sync = s;
        this.account = a;
        this.cache = ca;
    }

    @Override
    public final ServiceManager get() {
        // Nothing is cached here: each call asks all five providers again and returns a new
        // ServiceManager.
        return new ServiceManager(
            ctx.get(),
            press.get(),
            sync.get(),
            account.get(),
            cache.get()
        );
    }
}
