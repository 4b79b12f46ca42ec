/*
 * Sealed set of presenter states for recovery: idle, pending, a chosen social provider that may be
 * null, success with the user name, or failure with its error.
 */
package accounts.onboarding

import presenter.PresenterState as ViewState
import app.accounts.AccountProvider

sealed interface RecoveryState : ViewState {

    object Idle : RecoveryState
    object Pending : RecoveryState

    data class SocialProviderState(val provider: AccountProvider?) : RecoveryState
    data class RecoveryStateSuccess(val userName: String) : RecoveryState
    data class RecoveryStateError(val error: Throwable) : RecoveryState

}
