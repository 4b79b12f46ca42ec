/*
 * Narrows a publication list to the region of the filter it was built with, passing false as the
 * third argument of the region filtering call.
 */
package app.publications.search

import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication

internal class NewspaperListCapper(private val filter: NewspaperFilter) :
    (List<Publication>) -> List<Publication> {

    override fun invoke(newspapersList: List<Publication>): List<Publication> =
        CatalogFilters.filterPublications(newspapersList, filter.region, false)
}
