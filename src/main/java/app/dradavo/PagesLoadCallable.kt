package app.dradavo

import app.pages.Page
import app.pagecache.PagesTableHelper
import java.util.concurrent.Callable

/**
 * Reads the pages of a library item from the pages table, in page order. Without [loadForce] an
 * item whose download is not ready yet gives an empty list, since its rows may still be written.
 */
class PagesLoadCallable(val item: MyLibraryItem, val loadForce: Boolean) : Callable<ArrayList<Page>> {

    override fun call(): ArrayList<Page> {
        val pages = ArrayList<Page>()
        if (!loadForce && !item.isReady()) return pages

        val cursor = PagesTableHelper.queryPages(item) ?: return pages
        try {
            val numberIndex = cursor.getColumnIndex("page_number")
            while (cursor.moveToNext()) {
                // page_number counts from 1, the page index from 0.
                val page = Page(cursor.getInt(numberIndex) - 1)
                page.issue = item.getIssue()
                pages.add(page)
            }
        } finally {
            cursor.close()
        }
        return pages
    }
}
