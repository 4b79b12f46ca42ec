/*
 * Runs on a signal whose value is ignored. If the hub view model is already initialized or the
 * local store destination screen is enabled, it marks the view model initialized and loading, then
 * records a presented personalization-completed promo event on the publications tab.
 */
package app.publications

import app.analytics3.ReaderEventSink
import app.di.ServiceLocator

private class PersonalizationCompletedHandler(
        private val viewModel: PublicationsHubViewModel
) : Function1<Any, Unit> {

    override fun invoke(ignored: Any) {
        if (viewModel.hasInitialized || ServiceLocator.getInstance().userSettings.isScreenEnabled("DESTINATION_SCREEN_LOCAL_STORE")) {
            viewModel.hasInitialized = true
            viewModel.isLoading.value = true
            viewModel.readingProgressStore.trackPromo(ReaderEventSink.PromoType.PersonalizationCompleted, ReaderEventSink.DialogAction.Presented, ReaderEventSink.HomeTab.Publications)
        }
    }
}
