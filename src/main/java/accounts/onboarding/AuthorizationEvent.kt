package accounts.onboarding

import app.accounts.AccountProvider

/** What the sign-in screen's view model asks of the screen. */
sealed interface AuthorizationEvent {

    /** Sign in with this provider (the email provider opens the form). */
    data class ProviderSelected(val provider: AccountProvider) : AuthorizationEvent

    /** Close the screen with this result; nestedCall: the screen was opened from another flow. */
    data class Finish(val resultCode: Int, val nestedCall: Boolean) : AuthorizationEvent

    /** The form's sign-in failed (wrong user name or password, no connection): show the error. */
    data class SignInFailed(val error: Throwable) : AuthorizationEvent
}
