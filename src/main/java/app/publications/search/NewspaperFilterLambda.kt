/*
 * Maps a fetched publication list to the subset that matches the filter's type, through
 * CatalogFilters.filterByType with a fixed third argument of 2.
 */
package app.publications.search

import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication

internal class NewspaperFilterLambda(
    private val filter: NewspaperFilter,
) : Function1<List<Publication>, List<Publication>> {
    override fun invoke(publications: List<Publication>): List<Publication> {
        return CatalogFilters.filterByType(publications, filter.filterType, 2)
    }
}
