/*
 * Turns a resource update into calendar data. Only a successful resource's publications are mapped
 * to issue dates and shown, anchored on the view model's selected issue date.
 */
package app.issues

import app.ui2.Resource
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.view.CalendarView

class CalendarDataUpdater(
    val viewModel: IssueViewModel,
    val calendarView: CalendarView
) : (Any) -> Unit {

    override fun invoke(resource: Any) {
        if (resource is Resource.Success<*>) {
            resource.data.let { data ->
                (data as Iterable<Publication>).map { publication ->
                    IssueDateInfo(publication)
                }.let {
                    // Throws if the view model has no issue date set yet.
                    calendarView.setData(viewModel.result.issueDate!!.date, it, "", false)
                    calendarView.refresh()
                }
            }
        }
    }
}
