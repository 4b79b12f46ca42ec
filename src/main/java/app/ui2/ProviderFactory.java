/*
 * Dagger factory that builds a new DatabaseHelper on every get call from four injected providers.
 * Each provider is asked again on each call, so this factory caches nothing.
 */
package app.ui2;

import android.content.Context;

import app.providers.AppConfiguration;
import app.providers.ContextHelper;
import app.providers.UserSettings;
import javax.inject.Provider;
import dagger.internal.Factory;

public final class ProviderFactory implements Factory {
    public final Provider<AppConfiguration> authProvider;
    public final Provider<Context> contextProvider;
    public final Provider<ContextHelper> serviceProvider;
    public final Provider<UserSettings> unitProvider;

    /**
     * The field names do not match what they hold: authProvider supplies the AppConfiguration,
     * serviceProvider the ContextHelper and unitProvider the UserSettings. The arguments are
     * passed in the same order as the DatabaseHelper constructor takes them.
     */
    public ProviderFactory(Factory contextProvider, Factory unitProvider, Factory serviceProvider, Factory authProvider) {
        this.contextProvider = contextProvider;
        this.unitProvider = unitProvider;
        this.serviceProvider = serviceProvider;
        this.authProvider = authProvider;
    }

    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        UserSettings userSettings = this.unitProvider.get();
        ContextHelper contextHelper = this.serviceProvider.get();
        AppConfiguration appConfiguration = this.authProvider.get();
        return new DatabaseHelper(context, userSettings, contextHelper, appConfiguration);
    }
}
