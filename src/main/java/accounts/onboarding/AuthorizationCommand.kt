package accounts.onboarding

/** Commands the sign-in screen gives its view model. */
sealed interface AuthorizationCommand {

    /** The app's first start is not completed: sign-in starts from the providers' list. */
    object Initialize : AuthorizationCommand
}
