package app.accountlink

/**
 * What the account screen's controls ask of it ([AccountFragment.dispatch]): sign in or out,
 * restore the store's purchases, manage the store subscription, cancel a bundle product, or
 * write to support.
 */
sealed class AccountAction {
    /** Opens the sign-in. */
    object SignIn : AccountAction()

    /** Signs the active account out. */
    object SignOut : AccountAction()

    /** Loads the purchases and bundles of the account again. */
    object RestorePurchases : AccountAction()

    /** Opens the store's page of the user's subscriptions. */
    object ManageSubscription : AccountAction()

    /** Opens a mail to support. */
    object ContactSupport : AccountAction()

    /** Cancels the bundle product of the user with this id (after the user confirmed it). */
    data class CancelBundle(val productId: Int) : AccountAction()
}
