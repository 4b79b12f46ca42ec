/*
 * Reacts to a login event: when a current service exists, it applies that service to the resolved
 * filter and reruns the search with the filter's query if that query is non-empty.
 */
package app.publications.search2

import events.LoginEvent
import services.DefaultServices

class ServiceConnectedHandler(
    private val viewModel: PublicationsSearchViewModel
) : Function1<LoginEvent, Unit> {
    override fun invoke(event: LoginEvent) {
        val service = DefaultServices.currentService()
        if (service != null) {
            with(viewModel) {
                resolveFilter().updateService(service)
                val query = resolveFilter().query
                if (!query.isNullOrEmpty()) {
                    searchRepository.search(query)
                }
            }
        }
    }
}
