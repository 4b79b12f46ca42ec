/*
 * Builds a ViewModelImpl from six lazily held dependencies: repository, user settings, service
 * manager, service state manager, reachability and analytics tracker. Each get call resolves all
 * six in that order and returns a new instance.
 */
package app.factories;

import app.catalog3.ServiceStateManager;

import app.ui2.ServiceReachability;

import app.providers.UserSettings;

import app.analytics3.CompositeAnalyticsTracker;
import com.evsanor.android.core.ServiceManager;
import app.di3.AppComponent;
import app.subscriptions.Factory;
import dagger.Lazy;
import repository.Repository;
import repository.RepositoryFactory;

public final class ViewModelFactory
        implements Factory {
    public final Lazy<ServiceManager> appProvider;

    public final Lazy<CompositeAnalyticsTracker> analytics;

    public final Lazy<Repository> repository;

    public final Lazy<ServiceStateManager> networkProvider;

    public final Lazy<ServiceReachability> storage;

    public final Lazy<UserSettings> settingsProvider;

    /**
     * Arguments arrive in a different order from the ViewModelImpl constructor's; each is stored
     * in the field of its own name, so get can rebuild the expected order.
     */
    public ViewModelFactory(RepositoryFactory repository, Factory settingsProvider, Factory appProvider, AppComponent.ServiceStateManagerProvider networkProvider, Factory storage, Factory analytics) {
        // The repository factory is cast through a raw Lazy to fit the field type.
        this.repository = (Lazy<Repository>) (Lazy) repository;
        this.settingsProvider = settingsProvider;
        this.appProvider = appProvider;
        this.networkProvider = networkProvider;
        this.storage = storage;
        this.analytics = analytics;
    }

    @Override
    public Object get() {
        Repository repository = this.repository.get();

        UserSettings settingsProvider = this.settingsProvider.get();

        ServiceManager appProvider = this.appProvider.get();

        ServiceStateManager networkProvider = this.networkProvider.get();

        ServiceReachability storage = this.storage.get();

        CompositeAnalyticsTracker analytics = this.analytics.get();

        return new ViewModelImpl(repository, settingsProvider, appProvider, networkProvider, storage, analytics);
    }
}
