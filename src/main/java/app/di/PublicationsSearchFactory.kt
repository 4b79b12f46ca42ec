/*
 * Builds a publications search view model that pairs the injected search view model with a new
 * SearchController.
 */
package app.di

import app.publications.search.PublicationsSearchViewModel
import app.publications.search.SearchController
import app.publications.search.SearchViewModel
import dagger.internal.Factory
import featured.FeaturedContentRepository

class PublicationsSearchFactory (
    private val searchModule: SearchModule,
    private val searchViewModelProvider: Factory<SearchViewModel>,
    private val featuredRepositoryProvider: Factory<FeaturedContentRepository>
) : Factory<PublicationsSearchViewModel> {
    override fun get(): PublicationsSearchViewModel {
        val searchViewModel = searchViewModelProvider.get()
        val featuredRepository = featuredRepositoryProvider.get()
        // Region and featured results are both switched off here whatever the configuration says.
        // The featured repository is still resolved and passed in, and searchModule is not used.
        return PublicationsSearchViewModel(searchViewModel,
            SearchController(includeRegions = false,
                includeFeatured = false,
                featuredContentRepository = featuredRepository))
    }
}
