/*
 * Builds a new MirovikController on each get(). Context, reachability, configuration, settings and
 * dialog factory are fetched from their providers right away, while CoreServices is passed as a
 * lazy reference. The constructor accepts dagger.internal.Factory values and stores them as
 * javax.inject.Provider, which Factory extends.
 */
package app.mirovik;

import android.content.Context;

import app.providers.AppConfiguration;
import app.providers.CoreServices;
import app.providers.UserSettings;
import app.ui2.DialogFactory;
import app.ui2.ServiceReachability;

public final class MirovikManagerFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<ServiceReachability> eventBusProvider;
    public final javax.inject.Provider<AppConfiguration> prefsProvider;
    public final javax.inject.Provider<UserSettings> settingsProvider;
    public final javax.inject.Provider<DialogFactory> clockProvider;
    public final javax.inject.Provider<CoreServices> configProvider;

    public MirovikManagerFactory(dagger.internal.Factory contextProvider,
                                 dagger.internal.Factory eventBusProvider,
                                 dagger.internal.Factory prefsProvider,
                                 dagger.internal.Factory settingsProvider,
                                 dagger.internal.Factory clockProvider,
                                 dagger.internal.Factory configProvider) {
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
        this.prefsProvider = prefsProvider;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // The local names do not match the fields they read: clockSource reads eventBusProvider,
        // eventBusSource reads settingsProvider and serviceSource reads clockProvider. Follow the
        // field names when rewiring.
        final javax.inject.Provider<Context> contextSource = this.contextProvider;
        final Context context = contextSource.get();
        final javax.inject.Provider<ServiceReachability> clockSource = this.eventBusProvider;
        final javax.inject.Provider<AppConfiguration> configurationSource = this.prefsProvider;
        final javax.inject.Provider<UserSettings> eventBusSource = this.settingsProvider;
        final javax.inject.Provider<DialogFactory> serviceSource = this.clockProvider;
        // Every call to get() fetches each value once, in this order; nothing is reused between
        // calls.
        final ServiceReachability eventBus = clockSource.get();
        final AppConfiguration configuration = configurationSource.get();
        final UserSettings settings = eventBusSource.get();
        final DialogFactory service = serviceSource.get();

        final javax.inject.Provider<CoreServices> configSource = configProvider;
        // DoubleCheck.lazy asks configProvider for CoreServices only on the first Lazy.get() and
        // returns that same instance afterwards. Each controller gets its own Lazy.
        final dagger.Lazy<CoreServices> configRef = dagger.internal.DoubleCheck.lazy(configSource);

        // The argument order must match the MirovikController constructor: context, reachability,
        // configuration, settings, dialog factory, then lazy core services.
        return new MirovikController(context, eventBus, configuration, settings, service,
                configRef);
    }
}
