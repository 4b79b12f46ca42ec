package app.pages

import android.content.ContentValues
import android.sax.EndElementListener
import app.di.ServiceLocator
import app.pagecache.PagesTableHelper

/**
 * The end of an activation answer's DocumentInfo/Pages: the collected pages become the collector's
 * pages and replace the page rows stored for the issue (the rows its article source reads).
 */
class PagesEndListener(private val collector: PagesCollector) : EndElementListener {

    override fun end() {
        val pages = collector.finish()
        val item = collector.item ?: return
        if (pages.isEmpty()) return
        val database = ServiceLocator.getInstance().databaseHelper.getDatabase() ?: return
        try {
            database.beginTransaction()
            try {
                PagesTableHelper.deletePagesFor(item)
                for (page in pages) {
                    val values = ContentValues(2)
                    values.put("my_library_item_id", item.rowId)
                    values.put("page_number", page.number)
                    database.insert("pages", null, values)
                }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } catch (e: RuntimeException) {
            timber.log.Timber.e(e)
        }
    }
}
