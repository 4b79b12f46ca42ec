package app.home

import account.ServiceAddedEvent
import presenter.PresenterState

/** States of the home presenter (HomeViewModel). */
sealed class HomeState : PresenterState {
    object Initial : HomeState()

    /** An account that became the primary one was added. */
    class PrimaryAccountChanged(val event: ServiceAddedEvent) : HomeState()
}
