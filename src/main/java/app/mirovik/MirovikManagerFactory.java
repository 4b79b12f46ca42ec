package app.mirovik;

import android.content.Context;

import app.providers.AppConfiguration;
import app.providers.CoreServices;
import app.providers.UserSettings;
import app.ui2.DialogFactory;
import app.ui2.ServiceReachability;

public final class MirovikManagerFactory implements uu.d_2 {

    public final gw.a_2<Context> contextProvider;
    public final gw.a_2<ServiceReachability> eventBusProvider;
    public final gw.a_2<AppConfiguration> prefsProvider;
    public final gw.a_2<UserSettings> settingsProvider;
    public final gw.a_2<DialogFactory> clockProvider;
    public final gw.a_2<CoreServices> configProvider;

    public MirovikManagerFactory(uu.d_2 contextProvider,
                                 uu.d_2 eventBusProvider,
                                 uu.d_2 prefsProvider,
                                 uu.d_2 settingsProvider,
                                 uu.d_2 clockProvider,
                                 uu.d_2 configProvider) {
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
        this.prefsProvider = prefsProvider;
        this.settingsProvider = settingsProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        final gw.a_2<Context> contextSource = this.contextProvider;
        final Context context = contextSource.get();
        final gw.a_2<ServiceReachability> clockSource = this.eventBusProvider;
        final gw.a_2<AppConfiguration> configurationSource = this.prefsProvider;
        final gw.a_2<UserSettings> eventBusSource = this.settingsProvider;
        final gw.a_2<DialogFactory> serviceSource = this.clockProvider;
        final ServiceReachability eventBus = clockSource.get();
        final AppConfiguration configuration = configurationSource.get();
        final UserSettings settings = eventBusSource.get();
        final DialogFactory service = serviceSource.get();

        final gw.a_2<CoreServices> configSource = configProvider;
        // configProvider is not read here. It is passed on wrapped in uu.e_2 and uu.b_2.a as
        // configRef.
        final tu.a_2<CoreServices> configRef = uu.b_2.a(new uu.e_2(configSource));

        return new MirovikController(context, eventBus, configuration, settings, service,
                configRef);
    }
}
