/*
 * Builds a SearchController that always includes regions and includes featured content unless the
 * search featuredOff flag in the app config is set.
 */
package app.di

import app.publications.search.SearchController
import dagger.internal.Factory
import featured.FeaturedContentRepository

class FeaturedSearchFactory (
    private val searchModule: SearchModule,
    private val repositoryProvider: Factory<FeaturedContentRepository>
) : Factory<SearchController> {
    override fun get(): SearchController {
        val repository = repositoryProvider.get()
        // The flag comes from the global ServiceLocator config, not from an injected provider, and
        // is read on each call; for example, featuredOff true gives includeFeatured false.
        val isFeaturedOff = ServiceLocator.getInstance().getAppConfig().searchConfig.featuredOff
        return SearchController(includeRegions = true,
            includeFeatured = !isFeaturedOff,
            featuredContentRepository = repository)
    }
}
