/*
 * Sets currentQuery to the resolved service's name and blocks until it is fetched; nothing changes
 * when no service resolves.
 */
package app.publications

import app.catalog.ConfigKeys
import io.reactivex.functions.Action

class ServiceNameLoadRunnable(private val viewModel: PublicationViewModel) : Action {

    override fun run() {
        val resolveService = viewModel.resolveService()
        if (resolveService != null) {
            viewModel.currentQuery = ConfigKeys.serviceName(resolveService).blockingGet() as String
        }
    }
}
