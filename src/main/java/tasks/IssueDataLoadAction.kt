package tasks

import android.text.TextUtils
import app.catalog.IssueDateComparator
import app.catalog.IssueDateListener
import app.catalog.IssueDatesRequest
import app.dradavo.DateOrFlagListener
import app.ui2.MutableRef
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.ui.PublicationFragment
import java.util.Collections

/**
 * Loads a publication screen's issue data off the main thread ([kind] 1, the only one it is built
 * with): the issue dates of the order's title from its service (get-multiple-issue-dates), sorted,
 * kept as the screen's issue dates, and the selected date replaced by the loaded one of the same
 * date so the previous/next steps find it. Without a title or a service nothing is loaded.
 * IssueDataLoadedAction follows on the main thread.
 */
class IssueDataLoadAction(private val kind: Int, private val presenter: PublicationFragment) : io.reactivex.functions.Action {
    override fun run() {
        val model = presenter.state
        val order = model.mOrderInfo
        val service = order.service
        val cid = order.cid
        if (service == null || TextUtils.isEmpty(cid)) {
            return
        }
        val dates = ArrayList<Any>()
        val current = MutableRef<Any?>()
        val request = IssueDatesRequest("get-multiple-issue-dates", false)
        request.query = "<CIDs>$cid</CIDs><skip>0</skip>"
        val child = request.root.getChild("date")
        child.setStartElementListener(IssueDateListener(current, dates))
        child.setEndTextElementListener(DateOrFlagListener(current, 1))
        request.execute(service, null)
        Collections.sort(dates, IssueDateComparator())
        @Suppress("UNCHECKED_CAST")
        val issueDates = dates as List<IssueDateInfo>
        model.mIssueDates = issueDates
        val selected = order.selectedDate
        if (selected != null && selected.date != null) {
            issueDates.firstOrNull { it.date == selected.date }?.let { order.selectedDate = it }
        }
    }
}
