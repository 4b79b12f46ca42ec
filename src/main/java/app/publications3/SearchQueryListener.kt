package app.publications3

import app.search.SearchQuery
import com.evsanor.android.view.SearchView

class SearchQueryListener(val fragment: SearchFragment) : SearchView.SearchListener {

    override fun onQueryChanged(text: String) {
        val viewModel = fragment.viewModel
        // The query state is updated before branching, so an empty text is recorded too.
        viewModel.searchContext.queryState.update(text)
        // Only an empty string counts as no query, so whitespace alone still starts a search.
        val hasQuery = text.length > 0

        if (hasQuery) {
            val scope = viewModel.searchScope
            if (scope != null) {
                viewModel.searchInScope(text, scope)
            }
            if (viewModel.isExtendedSearchEnabled) {
                viewModel.searchExtended(text)
            }
            if (viewModel.isQuickSearchEnabled) {
                viewModel.searchQuick(text)
            }
            // start again from an empty query at the first position
            viewModel.setSearchQuery(SearchQuery("", 0))
            viewModel.shownQuery = text
            viewModel.shownItemTypes.setValue(viewModel.selectedFilter.getValue())
            viewModel.suggestedItems.clear()
        } else {
            viewModel.clearSearch()

            if (viewModel.isSuggestionsEnabled) {
                // load suggestions
                viewModel.loadSuggestions()
            }
        }
        // Both flags follow whether the text is non-empty, whichever branch ran.
        viewModel.hasPending.setValue(hasQuery)
        viewModel.hasFilters.setValue(hasQuery)
    }

    override fun onSearchClosed() {
        fragment.viewModel.submitPendingQuery()
    }
}
