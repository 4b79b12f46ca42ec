package onboarding

import accounts.onboarding.AuthViewModel
import app.analytics3.CompositeAnalyticsTracker
import app.authorization.AuthorizationManager
import app.catalog3.ProviderRegistry
import app.providers.AppConfiguration
import app.providers.ContextHelper
import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The sign-in screen's view model (AuthViewModel), a new one per call on the account graph's
 * tracker, configuration, registration info, services, device authorization and sign-in providers.
 */
class PublicationsHubViewModel(
    private val analyticsTracker: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val generalInfo: Provider<*>,
    private val serviceManager: Provider<*>,
    private val authorizationManager: Provider<*>,
    private val providerRegistry: Provider<*>
) : Factory<AuthViewModel> {

    override fun get(): AuthViewModel = AuthViewModel(
        analyticsTracker.get() as CompositeAnalyticsTracker,
        appConfiguration.get() as AppConfiguration,
        generalInfo.get() as ContextHelper,
        serviceManager.get() as ServiceManager,
        authorizationManager.get() as AuthorizationManager,
        providerRegistry.get() as ProviderRegistry
    )
}
