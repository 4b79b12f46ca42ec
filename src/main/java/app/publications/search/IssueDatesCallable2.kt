/*
 * Fetches the issue dates of one publication from a service with a blocking XML request that
 * call() builds and runs. The request's listeners fill a shared list as the response's date
 * elements are parsed, so the list is ready once execute returns. The result is sorted and, when
 * an end date is given, cut to the dates not after it.
 */
package app.publications.search

import app.analytics2.ElementTextListener
import app.catalog.IssueDateComparator2
import app.catalog.IssueDateListenerAlt
import app.catalog.IssueDatesRequest
import app.ui2.MutableRef
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.IssueDateInfo
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class IssueDatesCallable2(
        private val cids: List<String>,
        private val key: Pair<Service, *>,
        private val useLimit: Boolean,
        private val owner: LatestIssuesRepository,
        private val endDate: Date?,
) : Callable<ArrayList<IssueDateInfo>> {

    override fun call(): ArrayList<IssueDateInfo> {
        // Only the first cid is requested, and an empty cids list makes first() throw
        // NoSuchElementException.
        val cid = cids.first()
        val service = key.first

        // A limit of 0 leaves the limit element out of the body, so the service applies no limit.
        val N = if (useLimit) owner.pageSize else 0
        val currentEndDate = endDate

        // For example, cid abc with no end date and a page size of 20 gives
        // <CID>abc</CID><format>simple</format><limit>20</limit>.
        val xmlParams =
                StringBuilder("<CID>$cid</CID>")
                        .apply {
                            if (currentEndDate != null) {
                                append("<end-date>")
                                        .append(
                                                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentEndDate)
                                        )
                                append("</end-date>")
                            }
                        }
                        .append("<format>simple</format>")
                        .apply {
                            if (N > 0) {
                                append("<limit>$N</limit>")
                            }
                        }

        val list = ArrayList<IssueDateInfo>()
        val info =
                MutableRef<IssueDateInfo?>()
        val request =
                IssueDatesRequest("get-issue-dates", false).apply {
                    body = xmlParams.toString()
                    // Both listeners get the same info reference, and the start listener also gets
                    // list, which call() returns after execute.
                    val dateElement = rootElement.getChild("date")
                    dateElement.setStartElementListener(
                            IssueDateListenerAlt(
                                    info,
                                    list
                            )
                    )
                    dateElement.setEndTextElementListener(ElementTextListener(1, info))
                }

        request.execute(service, null)

        list.sortWith(IssueDateComparator2())
        return if (currentEndDate == null) {
            list
        } else {
            val result = ArrayList<IssueDateInfo>()
            for (element in list) {
                // An entry with a null date is kept, because only dates strictly after the end
                // date are dropped.
                if (element.date?.after(currentEndDate) != true) {
                    result.add(element)
                }
            }
            result
        }
    }
}
