package catalog

import android.view.View
import com.evsanor.android.books.BooksListItemView
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.nacion2.xalokpaper2.R

/**
 * "See all" of the new-releases row: opens the catalog of new releases. [kind] tells the call
 * sites apart (1: the books home).
 */
class CatalogClickListeners(private val kind: Int, private val view: BooksListItemView) : View.OnClickListener {
    override fun onClick(v: View) {
        view.listener?.onFilterClicked(
            CatalogFilters.create(
                view.context.getString(R.string.new_releases),
                NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.NEWS_RELEASES)
            )
        )
    }
}
