package app.publications3

import app.nav.FilterNavigator
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.view.PublicationsListToolbar

/**
 * The publications list toolbar's details listener: a tap on the title passes the shown filter to
 * the toolbar's earlier listener, then opens the filter's screen with the list's search text.
 */
class DetailsListenerAdapter(
    private val fragment: PublicationsListFragment,
    private val listener: PublicationsListToolbar.Listener?
) : PublicationsListToolbar.Listener {
    override fun onDetailsRequested(filter: NewspaperFilter) {
        listener?.onDetailsRequested(filter)
        val activity = fragment.activity ?: return
        FilterNavigator.openFilter(activity, filter, fragment.getQuery())
    }
}
