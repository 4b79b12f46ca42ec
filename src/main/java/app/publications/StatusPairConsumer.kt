/*
 * For each status pair, sends the Settings held in the first element to the hub as an event. It
 * then posts the popup for the whole pair to the main-thread handler.
 */
package app.publications

import android.util.Pair
import app.mirovik.Settings
import app.status.StatusMonitor
import app.threading.MainThread

internal class StatusPairConsumer(private val viewModel: PublicationsHubViewModel) : StatusMonitor.Listener<Pair<*, *>> {
    override fun accept(pair: Pair<*, *>) {
        viewModel.handleEvent(PublicationsHubViewModel.HubEvent.MirovikStatusChanged(
            pair.first as Settings
        ))
        // The handler must be initialized before posting.
        MainThread.ensureInitialized()
        MainThread.handler.post { viewModel.showStatusPopup(pair) }
    }
}
