/*
 * Forwards every search Resource update to setLoadingState, passing the results view's loading
 * status view and the localized searching text to show.
 */
package app.publications.listeners

import androidx.lifecycle.Observer as c0_2
import app.ui.widgets.setLoadingState
import app.ui2.Resource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.view.SearchResultsArticlesView

class SearchStatusObserver(private val resultsView: SearchResultsArticlesView) : c0_2<Resource<*>> {
    override fun onChanged(result: Resource<*>) {
        setLoadingState(
            result,
            resultsView.loadingStatusView,
            resultsView.context.resources.getString(R.string.searching)
        )
    }
}
