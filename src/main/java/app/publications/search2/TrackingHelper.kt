package app.publications.search2

import app.providers.AppConfiguration
import app.publications.search.SearchController
import dagger.internal.Factory
import javax.inject.Provider

/** The publications search's view model, a new one per call on the search controller and the configuration. */
class TrackingHelper(
    private val searchController: Provider<*>,
    private val appConfiguration: Provider<*>
) : Factory<PublicationsSearchViewModel> {

    override fun get(): PublicationsSearchViewModel =
        PublicationsSearchViewModel(searchController.get() as SearchController, appConfiguration.get() as AppConfiguration)
}
