/*
 * Turns search controller results into screen states and handles the search screen's events. Each
 * resource from searchRepository.results is reshaped into a SearchResultVM, with every newspaper
 * wrapped as a hub item whose price and availability follow hidePaid. The result is then pushed
 * through updateState as a SearchResult, and state reads those values back from uiState. Typed
 * characters feed searchRepository.queries, a clear action navigates back, and resolveFilter
 * builds the filter that the collectors and actions reuse.
 */
package app.publications.search2

import androidx.lifecycle.map
import kotlinx.coroutines.flow.filterIsInstance
import presenter.BasePresenter
import presenter.PresenterAction as Event
import presenter.PresenterState as State
import app.providers.AppConfiguration
import app.publications.SearchResultVM
import app.publications.search.SearchController
import app.ui2.Resource
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.model.PublicationsSearchResult

class PublicationsSearchViewModel(
    val searchRepository: SearchController,
    val appConfiguration: AppConfiguration
) : BasePresenter() {

    var selectedFilter: NewspaperFilter? = null
    /**
     * Null counts as false, so price and availability are shown until this is set to true.
     */
    var hidePaid: Boolean? = null

    /**
     * Cleared in onCleared, which disposes what was added but leaves the container usable.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    val searchResult = searchRepository.results
        .map { resource ->
            val data: PublicationsSearchResult? = resource.currentData()
            // Null data gives null vmData, and a null newspapers list becomes an empty list
            // instead of dropping the whole result.
            val vmData = data?.let { searchResult ->
                SearchResultVM(
                    searchResult.filter,
                    searchResult.newspapers.currentData()?.map { publication ->
                        val showPaidInfo = !(hidePaid ?: false)
                        HubItemView.Publication(
                            HubItem.Newspaper(
                                publication,
                                showPrice = showPaidInfo,
                                showAvailability = showPaidInfo
                            )
                        )
                    } ?: emptyList(),
                    searchResult.countries,
                    searchResult.categories,
                    searchResult.languages,
                    searchResult.regions,
                    searchResult.customCategories
                )
            }
            // withData keeps the resource's status but swaps in the reshaped data, so Loading,
            // Empty, Success and Error each map to one SearchResult. Error carries its message and
            // its retryable flag.
            when (val mapped = resource.withData(vmData)) {
                is Resource.Loading -> updateState(SearchResult.Loading)
                is Resource.Empty -> updateState(SearchResult.Empty)
                is Resource.Success -> updateState(SearchResult.SearchResultProvided(mapped.data!!))
                is Resource.Error -> updateState(SearchResult.SearchError(mapped.message, mapped.retryable))
            }
        }

    /** The screen's state as the search gives it (uiState, as its [SearchResult]s). */
    val state get() = uiState.filterIsInstance<SearchResult>()

    /**
     * Empty until ServiceLoadAction sets it from the current service, and passed along with each
     * publications list.
     */
    var region: String = ""

    override fun onCleared() {
        disposables.clear()
        // Also cancels any searches still pending in the controller when the view model is
        // cleared.
        searchRepository.cancelPending()
    }

    override fun initialState(): State {
        return SearchResult.Empty
    }

    override fun handleEvent(event: Event) {
        when (event) {
            SearchAction.ClearSearch -> navigate(SearchNavigation.Back)
            is SearchAction.SearchCharacter -> searchRepository.queries.onNext(event.query)
        }
    }

    /**
     * With books enabled, this starts from the default filter and copies only the query. It sets
     * the books content type when the selected filter lists books, and drops other selected fields.
     * Otherwise it returns selectedFilter itself when it is set.
     */
    fun resolveFilter(): NewspaperFilter {
        return if (appConfiguration.features.booksEnabled) {
            CatalogFilters.defaultFilter().apply {
                if (selectedFilter?.contentType == com.evsanor.android.core.catalog.Publication.ContentType.Book) {
                    contentType = com.evsanor.android.core.catalog.Publication.ContentType.Book
                }

                query = selectedFilter?.query
            }
        } else {
            selectedFilter ?: CatalogFilters.defaultFilter()
        }
    }
}
