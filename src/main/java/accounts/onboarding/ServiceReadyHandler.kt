/*
 * On a ready service, sends a service-changed event that carries the provider bound at
 * construction instead of the service.
 */
package accounts.onboarding

import com.evsanor.android.core.Service
import app.accounts.AccountProvider

class ServiceReadyHandler(
    private val viewModel: AuthViewModel,
    private val provider: AccountProvider
) : (Service) -> Unit {

    override fun invoke(service: Service) {
        viewModel.sendEvent(ProviderOptionsAction.OnServiceChanged(provider = provider))
    }

}
