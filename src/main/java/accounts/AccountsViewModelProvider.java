/*
 * Dagger factory that builds a new AccountPresenter on each get() call from five injected
 * providers. Each get() first asks every provider for an instance, then passes the five instances
 * to the presenter constructor. Arguments are matched by position, so the types of the fields
 * decide what goes where, not their names. Nothing is cached here, so two get() calls return two
 * separate presenters.
 */
package accounts;

import app.analytics3.CompositeAnalyticsTracker;

import app.catalog.TrialEligibilityService;

import app.authorization.AuthorizationManager;

import app.ui2.ServiceReachability;

import app.di3.AppComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.catalog3.ProviderRegistry;

public final class AccountsViewModelProvider implements Factory {

    public final Provider<ServiceReachability> servicesProvider;
    public final Provider<TrialEligibilityService> settingsProvider;
    public final Provider<CompositeAnalyticsTracker> preferencesProvider;
    public final Provider<AuthorizationManager> authManagerProvider;
    public final Provider<ProviderRegistry> accountRepositoryProvider;

    /**
     * The parameters are typed as Factory or a factory class but are stored as Provider fields.
     * Any provider passed here must yield the type its field declares, or get() fails on the cast.
     */
    public AccountsViewModelProvider(
            Factory servicesProvider,
            AppComponent.MirovikProviderFactory settingsProvider,
            Factory preferencesProvider,
            Factory authManagerProvider,
            Factory accountRepositoryProvider) {
        this.servicesProvider = servicesProvider;
        this.settingsProvider = settingsProvider;
        this.preferencesProvider = preferencesProvider;
        this.authManagerProvider = authManagerProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public final Object get() {
        // The providers are read in field order, and each result goes to the constructor argument
        // in the same position.
        ServiceReachability servicesComponent =
                servicesProvider.get();
        TrialEligibilityService settingsComponent =
                settingsProvider.get();
        CompositeAnalyticsTracker preferencesComponent =
                preferencesProvider.get();
        AuthorizationManager authorizationComponent =
                authManagerProvider.get();
        ProviderRegistry accountsComponent =
                accountRepositoryProvider.get();
        // This is the only place the presenter is created in this factory, so a change to its
        // constructor must be matched in this argument list.
        return new AccountPresenter(
                servicesComponent,
                settingsComponent,
                preferencesComponent,
                authorizationComponent,
                accountsComponent);
    }
}
