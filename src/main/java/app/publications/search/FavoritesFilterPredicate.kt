/*
 * Tells whether a newspaper filter is in favorites mode, for use as a predicate.
 */
package app.publications.search

import com.evsanor.android.core.catalog.NewspaperFilter

internal object FavoritesFilterPredicate : (NewspaperFilter) -> Boolean {

    override fun invoke(filter: NewspaperFilter): Boolean =
        filter.type == NewspaperFilter.Mode.Favorites
}
