/*
 * Observes search-result resources for books and mirrors each one's state onto the results view's
 * loading status view. It uses the localized "searching" string as the message.
 */
package app.publications.listeners

import android.content.Context
import androidx.lifecycle.Observer
import app.ui.widgets.setLoadingState
import app.ui2.Resource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.view.SearchResultsBooksView

class BooksResultObserver(
    private val resultsView: SearchResultsBooksView,
    private val context: Context
) : Observer<Resource<*>> {

    override fun onChanged(result: Resource<*>) {
        setLoadingState(
                result,
                resultsView.loadingStatusView,
                context.resources.getString(R.string.searching)
        )
    }

}
