/*
 * Builds a search view model from a string resolver and a search controller, both read from
 * providers on each get().
 */
package app.publications

import dagger.internal.Factory
import javax.inject.Provider
import app.publications.search.SearchController
import app.ui2.StringResolver

/**
 * The publication search's view model, a new one per call.
 */
class SearchViewModelFactory(
    private val resourcesManager: Provider<*>,
    private val searchController: Provider<*>
) : Factory<SearchViewModel> {

    /**
     * A provider bound to another type makes this throw ClassCastException.
     */
    override fun get(): SearchViewModel = SearchViewModel(
        resourcesManager.get() as StringResolver,
        searchController.get() as SearchController
    )
}
