package library.item

import app.pages.Page
import java.util.concurrent.Callable

/**
 * The pages of a document item, as PagesLoadCallable gives them for an issue: one page for each
 * article of the document's first section (getIssueNumber), in order, each of the item's issue.
 * A document keeps no rows in the pages table, so nothing waits on a download here.
 */
class DocumentLoadCallable(val item: MyLibraryDocumentItem) : Callable<ArrayList<Page>> {

    override fun call(): ArrayList<Page> {
        val count = item.getIssueNumber()
        val pages = ArrayList<Page>(count)
        for (index in 0 until count) {
            val page = Page(index)
            page.issue = item.getIssue()
            pages.add(page)
        }
        return pages
    }
}
