/*
 * Shows trending searches in the same suggestions list and status view used by search suggestions.
 * A successful but empty result only shows a dedicated message; any other state sets the loading
 * status and, when data is present, updates the list.
 */
package app.publications3

import app.catalog2.SearchItem
import app.publications.listeners.SearchSuggestionsUpdater
import app.ui.widgets.setLoadingState
import app.ui2.Resource
import app.viewmodel.ViewPoster
import com.nacion2.xalokpaper2.R
import com.evsanor.android.view.LoadingStatusView
import oo.PublicationsHubBinding

class TrendingSearchLambda(val fragment: SearchFragment) : (Resource<List<SearchItem>?>) -> Unit{
    override fun invoke(it: Resource<List<SearchItem>?>) {
        val view = fragment.view
        // As with suggestions, the current trending value is read instead of the passed resource;
        // without a view or value nothing happens.
        val resource = fragment.viewModel.trending.value
        if (view != null && resource != null) {
            // Loading and Error states, and non-empty successes, skip this branch.
            if (fragment.viewModel.trending.value is Resource.Success<*> && fragment.viewModel.trending.value?.data?.isEmpty() == true) {
                //there is a special string for an empty list of trending searches
                val message = fragment.getString(R.string.search_no_trending)
                val status: LoadingStatusView? = view.findViewById(R.id.search_loading_status_view)
                // The status view may be absent, in which case no message is shown.
                status?.showMessage(message, false)
            } else{
                // Data can be present alongside a non-success state, so the list is updated
                // whenever data is non-null.
                setLoadingState(resource, view.findViewById(R.id.search_loading_status_view), null)
                resource.data?.let { data ->
                    val suggestions = (fragment.requireBinding() as PublicationsHubBinding).suggestions
                    ViewPoster.post(suggestions, SearchSuggestionsUpdater(suggestions, data))
                }
            }

        }
    }
}
