/*
 * Passes each value it observes to setLoadingState with the view's loadingStatusView and the
 * searching string.
 */
package app.publications.listeners

import android.content.Context
import com.nacion2.xalokpaper2.R
import com.evsanor.android.publications.view.SearchResultsPublicationsView
import app.ui2.Resource
import widgets.setLoadingState

class SearchLoadingObserver(val view: SearchResultsPublicationsView, val context: Context) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(data: Any?) {
        // The data must be a Resource, and null or any other type makes this cast throw.
        setLoadingState(data as Resource<*>, view.loadingStatusView, context.resources.getString(R.string.searching))
    }

}
