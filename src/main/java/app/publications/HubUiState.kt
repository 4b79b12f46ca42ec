package app.publications

/**
 * What the home hub's screen is asked to do next, posted on the view model's state.
 */
sealed class HubUiState {
    /** The hub's content is to be loaded again (after a subscription change or a sign-in check). */
    class Reload : HubUiState()
}
