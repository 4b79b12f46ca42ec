package accounts.onboarding

/** The sign-in form's state: isLoading while a sign-in runs. */
data class AuthorizationState(val isLoading: Boolean = false)
