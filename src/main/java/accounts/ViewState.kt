package accounts

import presenter.PresenterState

/**
 * The states of the accounts screen (AccountPresenter): the list of accounts, one account shown,
 * its service's details, and the progress and outcome of signing an account out.
 */
sealed class ViewState : PresenterState {
    /** Accounts are shown; nothing is running. */
    object ReadyState : ViewState()

    /** Nobody is signed in any more. */
    object IdleState : ViewState()

    /** Proceeding needs an account the user has not finished with. */
    object ErrorState : ViewState()

    /** The reachable services (the account list) were loaded again. */
    class ListLoadedState : ViewState()

    /** The account of the service with this row id is shown. */
    data class AccountState(val serviceId: Long) : ViewState()

    /** Signing out runs (true) or has ended (false). */
    data class LoadingState(val isLoading: Boolean) : ViewState()

    /** The selected service's name and display name. */
    data class ServiceInfoState(val name: String?, val description: String?) : ViewState()
}
