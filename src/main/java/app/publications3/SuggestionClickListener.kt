package app.publications3

import com.evsanor.android.publications.view.SearchSuggestionsView

/** A suggestion picked is searched for (its text put in the search field); dismissed, the field lets go. */
class SuggestionClickListener(private val fragment: SearchFragment) : SearchSuggestionsView.ClickedListener {
    override fun onSuggestionClick(query: String, withArticles: Boolean) {
        fragment.binding.searchView.setText(query)
    }

    override fun onDismiss() {
        fragment.binding.searchView.clearSearchFocus()
    }
}
