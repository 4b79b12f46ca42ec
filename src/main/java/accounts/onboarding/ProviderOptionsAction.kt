package accounts.onboarding

import mvi.ViewEvent
import providers.AccountProvider

sealed interface ProviderOptionsAction : ViewEvent {

    object Cleared : ProviderOptionsAction
    data class SocialOptionProvided(val map: Map<String, AccountProvider>) :
            ProviderOptionsAction

    /**
     * Provider defaults to null, so the event can be sent without naming one.
     */
    data class OnServiceChanged(val provider: AccountProvider? = null) : ProviderOptionsAction

}
