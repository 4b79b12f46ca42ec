package app.books

import app.catalog.CatalogEntry

/**
 * Filter predicate that keeps only catalog entries whose item is not hidden.
 */
object VisibleItemPredicate : (CatalogEntry) -> Boolean {
    override fun invoke(p1: CatalogEntry): Boolean {
        return !p1.item.isHidden
    }
}
