/*
 * Sealed set of presenter actions for provider sign-in: fixed reset, initial, loading and
 * cancelled steps, plus a required service change, recovery by user name and a social network
 * activity result with an optional intent.
 */
package accounts.onboarding

import android.content.Intent
import presenter.PresenterAction as ViewAction
import app.accounts.AccountProvider

sealed interface ProviderAction : ViewAction {

    object Reset : ProviderAction
    object Initial : ProviderAction
    object Loading : ProviderAction
    object Cancelled : ProviderAction

    data class OnServiceChangeRequired(val provider: AccountProvider) :
            ProviderAction

    data class RecoveryAction(val userName: String) : ProviderAction

    data class SocialNetworkActivityResult(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
    ) : ProviderAction

}
