package com.evsanor.android.oem

/**
 * What the start screen is told to do or show. SplashViewModel posts these; Main observes
 * SplashViewModel.events (navigation: MainEventHandler) and the splash reads splashUiState
 * (LoadedState, EmptyState).
 */
sealed class MainViewEvent {

    /** Open sign-in. [closable]: the user may leave it without signing in. */
    class OpenAuthorization(val closable: Boolean) : MainViewEvent()

    /** Open one of the start destinations ("DESTINATION_SCREEN_HOME", …). */
    class OpenDestination(val destination: String) : MainViewEvent()

    /** Start the activity over, so that the new account or consent takes effect. */
    class Restart : MainViewEvent()

    /** Open the subscription offer. */
    class OpenSubscription : MainViewEvent()

    /** The subscription state for the splash: days left, expired, and whether it is still loading. */
    class LoadedState(val daysLeft: Long, val expired: Boolean, val loading: Boolean) : MainViewEvent()

    /** Nothing to show on the splash. */
    class EmptyState : MainViewEvent()
}
