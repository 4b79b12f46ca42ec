/*
 * Shows search suggestions and their loading state in the search fragment.
 */
package app.publications3

import app.catalog2.SearchItem
import app.publications.listeners.SearchSuggestionsUpdater
import app.ui.widgets.setLoadingState
import app.ui2.Resource
import app.viewmodel.ViewPoster
import com.nacion2.xalokpaper2.R
import oo.PublicationsHubBinding

class SearchSuggestionsLambda(val fragment:SearchFragment) : (Resource<List<SearchItem>?>) -> Unit{
    override fun invoke(it: Resource<List<SearchItem>?>) {
        val view = fragment.view
        // Reads the view model's current suggestions rather than the passed resource, and does
        // nothing without a view or a value.
        val resource = fragment.viewModel.suggestions.value
        if (view != null && resource != null) {
            setLoadingState(
                resource, view.findViewById(R.id.search_loading_status_view), null
            )
            resource.data?.let { data ->
                val suggestions = (fragment.requireBinding() as PublicationsHubBinding).suggestions
                // The list update is handed to ViewPoster together with the suggestions view it
                // applies to.
                ViewPoster.post(suggestions, SearchSuggestionsUpdater(suggestions, data))
            }
        }
    }
}
