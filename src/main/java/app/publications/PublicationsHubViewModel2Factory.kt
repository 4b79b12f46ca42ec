/*
 * Holds six untyped providers and, on every get(), reads one value from each provider and casts it
 * to the matching constructor parameter's type, so the provider bindings decide which dependencies
 * each new hub model gets.
 */
package app.publications

import dagger.internal.Factory
import javax.inject.Provider
import cobranding.GetCoBrandingUseCases
import featured.FeaturedContentRepository
import app.providers.AppConfiguration
import app.publications.search.SearchController
import app.ui2.StringResolver
import repository.BooksRepository

/**
 * The publications hub's view model, a new one per call.
 */
class PublicationsHubViewModel2Factory(
    private val booksRepository: Provider<*>,
    private val resourcesManager: Provider<*>,
    private val getCoBrandingUseCases: Provider<*>,
    private val searchController: Provider<*>,
    private val featuredContentRepository: Provider<*>,
    private val appConfiguration: Provider<*>
) : Factory<PublicationsHubViewModel2> {

    /**
     * Providers are read in constructor order. A provider whose value is not of the cast type
     * makes get() throw ClassCastException instead of returning a model.
     */
    override fun get(): PublicationsHubViewModel2 = PublicationsHubViewModel2(
        booksRepository.get() as BooksRepository,
        resourcesManager.get() as StringResolver,
        getCoBrandingUseCases.get() as GetCoBrandingUseCases,
        searchController.get() as SearchController,
        featuredContentRepository.get() as FeaturedContentRepository,
        appConfiguration.get() as AppConfiguration
    )
}
