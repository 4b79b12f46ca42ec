package combiners

import com.evsanor.android.core.catalog.Publication
import io.reactivex.functions.BiFunction
import java.util.Date

/**
 * Joins the latest issues of a catalog's items with the dates the user last read each title
 * (by cid): the items come back with the titles read most recently first, the others after them
 * in the order the catalog gave.
 */
class LatestIssuesCombiner : BiFunction<List<Publication>, Map<String, Date>, List<Publication>> {
    override fun apply(items: List<Publication>, lastRead: Map<String, Date>): List<Publication> {
        if (lastRead.isEmpty()) {
            return items
        }
        val read = items.filter { lastRead.containsKey(it.cid) }
            .sortedByDescending { lastRead[it.cid] }
        val others = items.filter { !lastRead.containsKey(it.cid) }
        return read + others
    }
}
