package app.home

import app.analytics3.ReaderEventSink
import presenter.PresenterAction

/** What the home screen asks of its presenter (HomeViewModel). */
sealed class HomeEvent : PresenterAction {
    /** Fetch the home feed token. */
    object RequestToken : HomeEvent()

    /** The user acted on a promo dialog of a home tab (tracked). */
    class Promo(
        val promoType: ReaderEventSink.PromoType,
        val dialogAction: ReaderEventSink.DialogAction,
        val homeTab: ReaderEventSink.HomeTab,
    ) : HomeEvent()
}
