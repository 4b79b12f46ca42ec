package app.publications

import dagger.internal.Factory
import javax.inject.Provider
import app.providers.AppConfiguration
import app.publications.search.PublicationsSearchViewModel
import app.ui2.StringResolver
import repository.BooksRepository

/**
 * The catalog search's view model (SearchViewModel2), a new one per call on the publications
 * search, the books repository, the configuration and the string resources.
 */
class SearchViewModel2Factory(
    private val searchRepository: Provider<*>,
    private val booksRepository: Provider<*>,
    private val appConfiguration: Provider<*>,
    private val resourcesManager: Provider<*>
) : Factory<SearchViewModel2> {

    override fun get(): SearchViewModel2 = SearchViewModel2(
        searchRepository.get() as PublicationsSearchViewModel,
        booksRepository.get() as BooksRepository,
        appConfiguration.get() as AppConfiguration,
        resourcesManager.get() as StringResolver
    )
}
