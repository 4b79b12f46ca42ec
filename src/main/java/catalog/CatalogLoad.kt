package catalog

import app.dradavo.MyLibraryItem
import java.util.concurrent.Callable

/**
 * The library's delete step for an item that is not a book: kind 1 removes [target] (a
 * MyLibraryItem) from the library, its database row and its files, and gives Unit.
 */
class CatalogLoad(private val kind: Int, private val target: Any) : Callable<Unit> {
    override fun call() {
        when (kind) {
            1 -> (target as MyLibraryItem).delete()
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
