/*
 * Puts search suggestions into the suggestions recycler, creating the adapter on first use and
 * reusing it afterwards.
 */
package app.publications.listeners

import android.view.View
import app.catalog2.SearchItem
import com.evsanor.android.publications.view.SearchSuggestionClickListener
import com.evsanor.android.publications.view.SearchSuggestionsView
import io.SearchSuggestionsAdapter

class SearchSuggestionsUpdater(
    private val searchView: SearchSuggestionsView,
    private val suggestions: List<SearchItem>
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        val adapter = searchView.itemsRecycler.adapter as? SearchSuggestionsAdapter
        // A missing adapter, or one of another type, is replaced. The click listener is set only
        // here, so a reused adapter keeps the listener it already has.
        if (adapter == null) {
            searchView.itemsRecycler.adapter = SearchSuggestionsAdapter(suggestions).apply {
                listener = SearchSuggestionClickListener(searchView)
            }
        } else adapter.setItems(suggestions)
    }
}
