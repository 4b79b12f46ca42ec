/*
 * Keeps only catalog entries whose item is not marked hidden.
 */
package app.books

import app.catalog.CatalogEntry

object VisibleItemPredicate : (CatalogEntry) -> Boolean {
    override fun invoke(entry: CatalogEntry): Boolean {
        return !entry.item.isHidden
    }
}
