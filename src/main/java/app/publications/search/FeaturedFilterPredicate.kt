/*
 * Tells whether a newspaper filter is in featured mode, for use as a predicate.
 */
package app.publications.search

import com.evsanor.android.core.catalog.NewspaperFilter

internal object FeaturedFilterPredicate : (NewspaperFilter) -> Boolean {

    override fun invoke(filter: NewspaperFilter): Boolean =
        filter.type == NewspaperFilter.Mode.Featured
}
