/*
 * Looks up the current service and stores its region on the view model. blockingGet holds the
 * calling thread until the region arrives, and when there is no service nothing changes.
 */
package app.publications.search2

import app.catalog.ConfigKeys
import app.di.ServiceLocator

class ServiceLoadAction(
    private val viewModel: PublicationsSearchViewModel
) : io.reactivex.functions.Action {
    override fun run() {
        val service = ServiceLocator.getInstance().serviceManager.currentService
        if (service != null) {
            this.viewModel.region = ConfigKeys.regionFor(service).blockingGet()
            val session = ConfigKeys.sessionFor(service).blockingGet()
        }
    }
}
