/*
 * Serves as one click listener for three kinds of target, chosen by kind. Kind 0 forwards a map
 * marker to the marker listener's outer listener. Kind 1 passes a publication item's context and
 * the clicked view to the selected-item holder. Any other value treats the click as a search
 * suggestion. target and payload are cast to the types each kind expects, so a mismatched pair
 * throws ClassCastException on click.
 */
package ui.listener

import android.view.View
import app.catalog.SearchSuggestions
import app.di.ServiceLocator
import app.download.SelectedItemHolder
import app.navigation.LoginFlowFactory as LoginFlow
import app.search.SuggestionAdapter
import com.evsanor.android.hotspotmap.model.HotSpotInfoMarker
import com.evsanor.android.publications.view.PublicationListItemView

class ClickHandler(val kind: Int, val target: Any, val payload: Any) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val markerListener = target as HotspotMapFragment.MarkerListener
                val marker = payload as HotSpotInfoMarker
                markerListener.outer.listener.onMarkerSelected(marker)
            }
            1 -> {
                val model = target as SelectedItemHolder
                val itemView = payload as PublicationListItemView
                model.onItemClick(itemView.context, v!!, false)
            }
            else -> {
                val adapter = target as SuggestionAdapter
                val suggestion = payload as SearchSuggestions.Suggestion
                val searchBox = adapter.searchBox
                val searchView = searchBox.searchView
                ServiceLocator
                    .getInstance()
                    .analyticsTracker
                    .trackSearch(
                        LoginFlow.ActivityAccessor.fromContext(searchView.context),
                        "suggestion",
                        suggestion.text
                    )
                // Tracking runs before the query is set. Passing true also submits the search, per
                // SearchView.setQuery.
                searchView.setQuery(suggestion.text, true)
            }
        }
    }

}
