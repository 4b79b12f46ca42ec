/*
 * Presenter actions for choosing a provider: options cleared, a string-keyed map of social
 * providers, or a service change whose provider defaults to null.
 */
package accounts.onboarding

import presenter.PresenterAction as ViewEvent
import app.accounts.AccountProvider

sealed interface ProviderOptionsAction : ViewEvent {

    object Cleared : ProviderOptionsAction
    data class SocialOptionProvided(val map: Map<String, AccountProvider>) :
            ProviderOptionsAction

    data class OnServiceChanged(val provider: AccountProvider? = null) : ProviderOptionsAction

}
