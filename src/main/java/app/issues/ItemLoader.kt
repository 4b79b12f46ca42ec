/*
 * Loads data for one of two callers, and kind chooses which. Kind 0 reloads a library view model's
 * items from its catalog, sorted with the imported comparator. Any other kind reads one
 * collection's articles from the database as a JSON array. LibraryViewModel.observeItems wraps it
 * with kind 0 in Single.fromCallable on an io thread.
 */
package app.issues

import app.collections.FeedLoader
import app.mylibrary.IssueDateComparator as PublicationLogger
import android.database.DatabaseUtils
import app.ui2.DatabaseHelper
import app.dradavo.MyLibraryCatalog
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.util.concurrent.Callable
import kotlin.io.use

class ItemLoader(private val kind: Int, private val target: Any) : Callable<Any> {
    override fun call(): Any {
        return when (kind) {
            0 -> {
                val vm = target as LibraryViewModel
                // The selection and the item list are cleared first, so the append in
                // ComputeItemSizesLambda rebuilds the list from scratch.
                vm.selectedSet.clear()
                vm.items.clear()
                val catalog = vm.catalog
                synchronized(MyLibraryCatalog.lock) {
                    // The catalog's items are reset while holding the shared
                    // MyLibraryCatalog.lock, before getItems is called.
                    catalog.items = null
                }
                val list = vm.catalog.getItems()
                // sortedWith returns a new sorted list and leaves the catalog's own list in its
                // order.
                list.sortedWith(PublicationLogger())
            }
            else -> {
                val loader = target as FeedLoader
                val database = loader.articleDatabase
                val collectionId = loader.collectionId
                val result = JsonArray()
                // The collection id is turned into text and quoted with sqlEscapeString before it
                // is joined into the selection.
                val cursor = DatabaseHelper.query(
                    database.helper.getDatabase(),
                    "articles",
                    null,
                    "collection_id=" + DatabaseUtils.sqlEscapeString(collectionId.toString()),
                    null,
                    null
                )
                // A null cursor yields an empty array, and use closes the cursor after the rows
                // are read, even if parsing throws.
                cursor?.use {
                    while (it.moveToNext()) {
                        result.add(
                            JsonParser.parseString(it.getString(it.getColumnIndex("article_json"))).asJsonObject
                        )
                    }
                }
                result
            }
        }
    }
}
