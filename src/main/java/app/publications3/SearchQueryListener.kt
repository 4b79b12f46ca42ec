/*
 * Feeds search view input into the search fragment's view model. Non-empty text runs the enabled
 * searches and resets paging, filter selection and cached results, while empty text clears the
 * search. Both paths set the pending and filter flags from whether text exists, and closing the
 * view submits the pending query.
 */
package app.publications3

import app.search.SearchQuery
import com.evsanor.android.view.SearchView

class SearchQueryListener(val fragment: SearchFragment) : SearchView.SearchListener {

    override fun onQueryChanged(text: String) {
        val viewModel = fragment.viewModel
        viewModel.searchQuery = text
        val hasQuery = text.length > 0

        if (hasQuery) {
            // Until initialized is set, the text is stored but not applied to a scope.
            val scope = viewModel.initialized
            if (scope != null) {
                viewModel.applyQuery(text, scope)
            }
            if (viewModel.articlesEnabled) {
                viewModel.searchReaderTitles(text)
            }
            if (viewModel.booksEnabled) {
                viewModel.searchTags(text)
            }
            // start again from an empty query at the first position
            viewModel.setArticleParams(SearchQuery("", 0))
            viewModel.pendingQuery = text
            viewModel.selectedItem.setValue(viewModel.selectedFilter.getValue())
            viewModel.resultCache.clear()
        } else {
            viewModel.clearSearch()

            if (viewModel.hasPagination) {
                // load suggestions
                viewModel.loadSuggestions()
            }
        }
        viewModel.hasPending.setValue(hasQuery)
        viewModel.hasFilters.setValue(hasQuery)
    }

    override fun onSearchClosed() {
        fragment.viewModel.submitPendingQuery()
    }
}
