package app.home

/** One-off effects of the home presenter (HomeViewModel) for its screen. */
sealed class HomeEffect {
    /** The home feed token the server gave (HomeEvent.RequestToken). */
    class TokenReceived(val token: String) : HomeEffect()

    /** Someone signed in or out. */
    object LoginChanged : HomeEffect()
}
