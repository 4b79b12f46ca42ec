/*
 * Processes loaded library items. It fills missing layout values from PageSizes, may derive page
 * figures on the view model and save them to preferences, then appends every item to itemList.
 * When all items share one cid, it may put that publication's catalog entry in front.
 */
package app.publications4

import app.di.ServiceLocator
import app.dradavo.MyLibraryItem
import library.book.MyLibraryBookItem
import app.dradavo.PageSizes as Page

class SortAndFilterPublications(private val presenter: MyLibraryViewModel) : Function1<List<MyLibraryItem>, List<MyLibraryItem>> {
    override fun invoke(items: List<MyLibraryItem>): List<MyLibraryItem> {
        for (item in items) {
            // A zero in either field counts as unknown. If sizeOf returns null the item keeps its
            // zeros and the block below skips it.
            if (item.layoutMode == 0 || item.pageOffset == 0) {
                Page.sizeOf(item)?.let { size ->
                    item.layoutMode = size.width
                    item.pageOffset = size.height
                }
            }
            if (item.layoutMode != 0 && item.pageOffset != 0) {
                if (presenter.currentPage == 0 || presenter.totalPages == 0) {
                    // Scales currentPage by pageOffset over layoutMode. For example, currentPage
                    // 600, pageOffset 1500 and layoutMode 1000 give 900 here.
                    presenter.totalPages = (presenter.currentPage * (item.pageOffset.toFloat() / item.layoutMode.toFloat())).toInt()
                    val half = 0 * 0.5
                    if (presenter.totalPages > half) {
                        presenter.currentPage = (presenter.currentPage * (half / presenter.totalPages.toDouble())).toInt()
                        presenter.totalPages = half.toInt()
                    }
                    // The value saved is totalPages after the block above. apply writes
                    // asynchronously without blocking this step.
                    ServiceLocator.instance.userSettings.preferences.edit()
                        .putInt("publications_last_calculated_height", presenter.totalPages)
                        .apply()
                }
            }
        }
        // Items are appended, so repeated refreshes add to whatever itemList already holds.
        presenter.itemList.addAll(items)
        // An empty list has 0 distinct cids and returns unchanged. Three issues sharing one cid
        // give size 1 and take the branch below.
        val distinctByCid = items.distinctBy { it.cid }
        if (distinctByCid.size == 1) {
            // All items belong to one publication: prepend its catalog entry unless an item is already as recent.
            val existing = items.firstOrNull { it !is MyLibraryBookItem }
            val latest = existing?.cid?.let { ServiceLocator.instance.tService.findPublication(null, it) }
            if (latest != null) {
                // An item dated at or after the catalog entry's issue date means the newest issue
                // is already present. Equal times count as present.
                val newerIssue = items.firstOrNull { it.getIssue().date.time >= latest.issueDate.time }
                return if (newerIssue == null) {
                    // The result is one element longer than the input, with the catalog entry
                    // first.
                    val result = ArrayList<Any>()
                    result.add(latest)
                    result.addAll(items)
                    @Suppress("UNCHECKED_CAST")
                    (result.toList() as List<MyLibraryItem>)
                } else {
                    items
                }
            }
            return items
        }
        return items
    }
}
