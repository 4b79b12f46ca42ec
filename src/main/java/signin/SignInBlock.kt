package signin

/**
 * The sign-in prompt of the reading screens (e.g. translating an article needs a signed-in
 * reader).
 */
object SignInBlock {
    /** What the prompt asks of its screen: to start the sign-in, or to show the article again. */
    interface Listener {
        fun onSignInRequested()

        fun onRefreshRequested()
    }
}
