package app.publications

import events.LoginEvent
import io.reactivex.functions.Consumer

/**
 * A sign-in changed the user's services: the hub list searches again with its search text, so
 * its publications are those of the signed-in services.
 */
class ServiceSelectedHandler(private val viewModel: PublicationsHubViewModel2) : Consumer<LoginEvent> {
    override fun accept(event: LoginEvent) {
        viewModel.searchRepository.search(viewModel.searchText)
    }
}
