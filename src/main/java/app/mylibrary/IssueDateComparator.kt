/*
 * Orders library items newest first: by updatedAt, then createdAt, then effective sync time, then
 * issue date, each compared in descending order.
 */
package app.mylibrary

import app.dradavo.MyLibraryItem
import java.util.Comparator

class IssueDateComparator : Comparator<MyLibraryItem> {
    override fun compare(item1: MyLibraryItem, item2: MyLibraryItem): Int {
        var result = item2.updatedAt.compareTo(item1.updatedAt)
        // When both updatedAt values are zero, createdAt is skipped here, but it still counts
        // below as the sync-time fallback.
        if (result == 0 && (item1.updatedAt != 0L || item2.updatedAt != 0L)) {
            result = item2.createdAt.compareTo(item1.createdAt)
        }
        if (result == 0) {
            val date1 = item1.issueDate
            val date2 = item2.issueDate
            val syncedAt1 = if (item1.syncedAt > 0) item1.syncedAt else item1.createdAt
            val syncedAt2 = if (item2.syncedAt > 0) item2.syncedAt else item2.createdAt
            result = syncedAt2.compareTo(syncedAt1)
            // Items that lack an issue date stay tied at 0.
            if (result == 0 && date1 != null && date2 != null) {
                result = date2.compareTo(date1)
            }
        }
        return result
    }
}
