package app.accountlink

/**
 * What the account link screen's requests report to it ([ErrorDisplayOwner.dispatch]): a request
 * running or ended ([ToggleEvent]) and a failed one's message ([ErrorEvent]).
 */
sealed class ReaderState {
    data class ToggleEvent(val inProgress: Boolean) : ReaderState()

    data class ErrorEvent(val message: String?) : ReaderState()
}
