/*
 * States a search can be in: loading, empty, an error with message and retry flag, or a result
 * view model.
 */
package app.publications.search2

import app.publications.SearchResultVM
import presenter.PresenterState

sealed interface SearchResult : PresenterState {

    object Loading : SearchResult

    object Empty : SearchResult

    data class SearchError(val error: String, val canTryAgain: Boolean) : SearchResult

    data class SearchResultProvided(val result: SearchResultVM) : SearchResult
}
