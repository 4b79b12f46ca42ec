package app.catalog2

import com.evsanor.android.core.catalog.Publication
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Tidies the latest-issue list of a catalog (kind 0, from CatalogManager.fetchLatestIssues): one
 * entry per cid, the one with the newest latest date, in the order the cids first came.
 */
class CatalogListMapper(@JvmField val kind: Int) : Function<List<Publication>, SingleSource<List<Publication>>> {
    override fun apply(items: List<Publication>): SingleSource<List<Publication>> {
        val byCid = LinkedHashMap<String?, Publication>()
        for (item in items) {
            val known = byCid[item.cid]
            if (known == null || (item.latestDate != null && (known.latestDate == null || item.latestDate.after(known.latestDate)))) {
                byCid[item.cid] = item
            }
        }
        return Single.just<List<Publication>>(ArrayList(byCid.values))
    }
}
