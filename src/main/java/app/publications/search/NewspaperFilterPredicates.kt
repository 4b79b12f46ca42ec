package app.publications.search

import com.evsanor.android.core.catalog.NewspaperFilter

/** The reader's own publication lists: favourites, downloaded and recently read. */
private val OWN_LISTS = setOf(NewspaperFilter.Mode.Favorites, NewspaperFilter.Mode.Downloaded, NewspaperFilter.Mode.Recently)

/** Matches the cached filters of the reader's own publication lists (dropped on NewspapersInvalidateEvent). */
object NewspapersFilterPredicate : (NewspaperFilter) -> Boolean {
    override fun invoke(filter: NewspaperFilter): Boolean = filter.type in OWN_LISTS
}

/** Matches the cached filters of the catalog's listings, all but the reader's own (dropped on CatalogInvalidateEvent). */
object CatalogFilterPredicate : (NewspaperFilter) -> Boolean {
    override fun invoke(filter: NewspaperFilter): Boolean = filter.type !in OWN_LISTS
}
