package app.catalog

/**
 * What the event bus carries about one entry of the catalog or the library (a book the catalog
 * refreshed, ...): [item] is the entry it is about. Lists and screens leave out entries whose item
 * is hidden (VisibleItemPredicate).
 */
interface CatalogEntry {
    val item: Item

    /** An entry as the lists see it: a hidden one is kept out of them. */
    interface Item {
        val isHidden: Boolean
    }
}
