/*
 * Called with each new issue date, it refreshes the fragment's calendar, rebinds the thumbnail to
 * a new issue request built from the fragment's subscription, and rewrites the date label; each
 * view lookup is null-safe.
 */
package app.ui3

import android.widget.TextView
import app.issues.IssueViewModel
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.android.view.CalendarView
import com.nacion2.xalokpaper2.R

class IssueDateUpdater(
    val fragment: OemOrderFragment,
    val viewModel: IssueViewModel
) : (IssueDateInfo) -> Unit {
    override fun invoke(info: IssueDateInfo) {
        fragment.view?.findViewById<CalendarView>(R.id.calendar_view)
            ?.refresh()
        // The issue request is built even when the fragment has no view; only the view updates are
        // skipped.
        val subscription = fragment.getSubscription()
        val thumbnail = viewModel.createIssueRequest(subscription)
        fragment.view
            ?.findViewById<OrderThumbnailView>(R.id.thumbnailView)
            ?.bind(thumbnail)
        fragment.view
            ?.findViewById<TextView>(R.id.issue_date)
            ?.text = viewModel.formatDateLabel()
    }
}
