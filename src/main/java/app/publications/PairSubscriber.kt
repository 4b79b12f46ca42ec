/*
 * Handles a Pair whose first element is Settings. When the current service is active and those
 * settings are enabled and premium, it sets refreshing and shows the download prompt.
 */
package app.publications

import android.util.Pair
import app.di.ServiceLocator
import app.mirovik.MirovikController
import app.mirovik.Settings

internal class PairSubscriber(private val owner: PublicationViewModel) : MirovikController.Subscriber {
    override fun accept(arg: Any?) {
        val model = owner
        val pair = arg as Pair<*, *>
        val service = ServiceLocator.getInstance().serviceManager.getCurrentService()
        if (service != null && service.isActive && (pair.first as Settings).isEnabled() && (pair.first as Settings).isPremium) {
            val current = ServiceLocator.getInstance().mirovikController.settings
            // The controller's present settings are read again here, so refreshing can be false
            // even though the pair's settings passed.
            model.refreshing = current.isEnabled() && current.isPremium
            model.showDownloadPrompt.setValue(true)
        }
    }
}
