package app.ui2;

import android.content.Context;

import app.providers.AppConfiguration;
import app.providers.ContextHelper;
import app.providers.UserSettings;
import gw.a_2;
import uu.d_2;

public final class ProviderFactory implements d_2 {
    public final a_2<AppConfiguration> authProvider;
    public final a_2<Context> contextProvider;
    public final a_2<ContextHelper> serviceProvider;
    public final a_2<UserSettings> unitProvider;

    public ProviderFactory(d_2 contextProvider, d_2 unitProvider, d_2 serviceProvider, d_2 authProvider) {
        this.contextProvider = contextProvider;
        this.unitProvider = unitProvider;
        this.serviceProvider = serviceProvider;
        this.authProvider = authProvider;
    }

    @Override
    public final Object get() {
        // Providers are read in order: context, user settings, context helper, configuration.
        Context context = this.contextProvider.get();
        UserSettings userSettings = this.unitProvider.get();
        ContextHelper contextHelper = this.serviceProvider.get();
        AppConfiguration appConfiguration = this.authProvider.get();
        return new DatabaseHelper(context, userSettings, contextHelper, appConfiguration);
    }
}
