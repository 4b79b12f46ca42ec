package app.accountlink

import androidx.lifecycle.ViewModel
import app.analytics3.CompositeAnalyticsTracker
import app.authorization.AuthorizationManager
import app.catalog3.ProviderRegistry
import app.providers.AppConfiguration

/**
 * The view model of the account link screen (linking the reader's account with a sign-in
 * provider), on the account graph's authorization, configuration, tracker and provider registry.
 */
class AccountLinkViewModel(
    private val authorizationManager: AuthorizationManager,
    private val appConfiguration: AppConfiguration,
    private val analyticsTracker: CompositeAnalyticsTracker,
    private val providerRegistry: ProviderRegistry,
) : ViewModel()
