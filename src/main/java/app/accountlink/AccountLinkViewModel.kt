package app.accountlink

import androidx.lifecycle.MutableLiveData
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
) : ViewModel(), ErrorDisplayOwner {

    /** The latest progress or error of the screen's requests. */
    val state = MutableLiveData<ReaderState>()

    /** The sign-in providers the reader's account can be linked with. */
    val providers = MutableLiveData<Map<String, app.accounts.AccountProvider>>()

    override fun dispatch(state: ReaderState) {
        this.state.postValue(state)
    }

    /** Loads the providers the configuration offers for the account (its "manageAccount" ones) again. */
    fun loadData() {
        providers.postValue(providerRegistry.getProviders("manageAccount"))
    }
}
