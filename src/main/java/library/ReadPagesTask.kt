package library

import app.dradavo.MyLibraryItem
import app.di.ServiceLocator
import app.pages.Page
import io.reactivex.functions.Action

/**
 * Marks [pages] of [item] as read: their numbers are added to the issue's stored set of read
 * pages ("read_pages_" plus the issue id). [offline] says the pages were read without a
 * connection.
 */
class ReadPagesTask(
    private val item: MyLibraryItem,
    private val offline: Boolean,
    private val pages: List<Page>,
) : Action {
    override fun run() {
        if (pages.isEmpty()) return
        val prefs = ServiceLocator.get().appSettings().issuePrefs
        val key = "read_pages_" + item.getIssueId()
        val read = HashSet(prefs.getStringSet(key, emptySet()) ?: emptySet())
        for (page in pages) {
            read.add(page.number.toString())
        }
        prefs.edit().putStringSet(key, read).apply()
    }
}
