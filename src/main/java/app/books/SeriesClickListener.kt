/*
 * Turns a tap on a series label into navigation. onClick builds a catalog filter titled with the
 * series text that matches every kind of item in that series id. It then opens the filtered
 * catalog with search closed and the hidden channel input off.
 */
package app.books

import android.view.View
import com.evsanor.android.books.BookDetailsFragment
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import app.navigation.FilteredCatalog as LoginFlowFactory

internal class SeriesClickListener(
    private val seriesText: String,
    private val seriesId: Int,
    private val fragment: BookDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val filter = CatalogFilters.create(
            title = seriesText,
            filter = NewspaperFilter.FilterParams(
                kind = NewspaperFilter.FilterParams.Type.ALL,
                seriesId = seriesId,
            )
        )

        LoginFlowFactory.openFilteredCatalog(
            fragment.pageController,
            fragment.routerFragment,
            filter,
            isSearchOpen = false,
            needShowHiddenChannelInput = false
        )
    }
}
