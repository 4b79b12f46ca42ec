/*
 * Forwards every query change from the search view to the view model as SearchCharacter; closing
 * does nothing.
 */
package app.publications.search2

import com.evsanor.android.view.SearchView

class SearchTextListener(private val fragment: PublicationsSearchFragment) : SearchView.SearchListener {

    override fun onSearchClosed() {

    }

    override fun onQueryChanged(text: String) {
        fragment.viewModel.dispatch(SearchAction.SearchCharacter(text))
    }
}
