/*
 * Builds a get-multiple-issue-dates query for the given CIDs and runs it against the service taken
 * from key.second. It collects date elements through parser listeners that share a mutable ref,
 * then returns the collected dates sorted by IssueDateComparator.
 */
package app.publications.search

import app.catalog.IssueDateComparator
import app.catalog.IssueDateListener
import app.catalog.IssueDatesRequest
import android.text.TextUtils
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.IssueDateInfo
import app.ui2.MutableRef
import app.dradavo.DateOrFlagListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

internal class IssueDatesCallable(
    private val cids: List<*>,
    private val endDate: Date?,
    private val limited: Boolean,
    private val owner: LatestIssuesRepository,
    private val skip: Int,
    private val key: kotlin.Pair<*, *>,
) : Callable<List<IssueDateInfo>> {
    override fun call(): List<IssueDateInfo> {
        val endDate = endDate
        // A limit of 0 means no paging elements are sent.
        val limit = if (limited) owner.pageSize else 0
        // Throws ClassCastException if the key's second value is not a Service.
        val service = key.second as Service
        // For cids [12, 34] this gives "<CIDs>12,34</CIDs>".
        var query = "<CIDs>" + TextUtils.join(",", cids) + "</CIDs>"
        // The end date is sent only with paging; an unlimited request ignores endDate.
        if (limit > 0) {
            if (endDate != null) {
                query = query + "<end-date>" +
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(endDate) + "</end-date>"
            }
            query = query + "<page-size>" + limit + "</page-size>"
        }
        // Skip is always appended, even as 0; with pageSize 20 and skip 40 the query ends
        // "<page-size>20</page-size><skip>40</skip>".
        val body = query + "<skip>" + skip + "</skip>"
        val issueDates = ArrayList<Any>()
        val current = MutableRef<Any?>()
        val request = IssueDatesRequest("get-multiple-issue-dates", false)
        request.query = body
        val child = request.root.getChild("date")
        // The start listener and the end-text listener share current, so each element's text is
        // applied to the entry begun at its start.
        child.setStartElementListener(IssueDateListener(current, issueDates))
        child.setEndTextElementListener(DateOrFlagListener(current, 1))
        request.execute(service, null)
        // Sorting happens right after execute returns, so it relies on the listeners having filled
        // issueDates by then.
        Collections.sort(issueDates, IssueDateComparator())
        @Suppress("UNCHECKED_CAST")
        return issueDates as List<IssueDateInfo>
    }
}
