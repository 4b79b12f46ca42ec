/*
 * Sorts publications by the filter's sort mode through NewspaperFilterHelper, then keeps only the
 * first 50; MediaCatalog uses it for the magazines section.
 */
package app.media

import com.evsanor.android.core.catalog.Publication as Newspaper
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.NewspaperFilterHelper

class HomeSectionLimiter(val filter: NewspaperFilter) : Function1<List<Newspaper>, List<Newspaper>> {
    override fun invoke(list: List<Newspaper>) =
        NewspaperFilterHelper.applySort(list, filter.sort, 2)
            .take(50)
}
