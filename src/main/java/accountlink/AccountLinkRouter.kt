/*
 * Builds the account link screen's view model as a dependency-injection factory: each get() asks
 * all four providers for their objects, casts each one to the type the view model's constructor
 * takes, and passes them in constructor order.
 */
package accountlink

import app.accountlink.AccountLinkViewModel
import app.analytics3.CompositeAnalyticsTracker
import app.authorization.AuthorizationManager
import app.catalog3.ProviderRegistry
import app.providers.AppConfiguration
import dagger.internal.Factory
import javax.inject.Provider

/** The account link screen's view model, a new one per call on the account graph's objects. */
class AccountLinkRouter(
    private val authorizationManager: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val analyticsTracker: Provider<*>,
    private val providerRegistry: Provider<*>,
) : Factory<AccountLinkViewModel> {

    /**
     * A provider yielding an object of another type fails its cast here with a ClassCastException.
     */
    override fun get(): AccountLinkViewModel = AccountLinkViewModel(
        authorizationManager.get() as AuthorizationManager,
        appConfiguration.get() as AppConfiguration,
        analyticsTracker.get() as CompositeAnalyticsTracker,
        providerRegistry.get() as ProviderRegistry,
    )
}
