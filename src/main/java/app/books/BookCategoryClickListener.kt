/*
 * Turns a tap on a book category into navigation: onClick builds a catalog filter titled with the
 * category name that matches every kind of item carrying that category code, then opens the
 * filtered catalog through the fragment's page controller and router fragment.
 */
package app.books

import android.view.View
import books.BookCategory
import com.evsanor.android.books.BookDetailsFragment
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import app.navigation.FilteredCatalog as LoginFlowFactory

internal class BookCategoryClickListener(
    private val bookCategory: BookCategory,
    private val fragment: BookDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val filter = CatalogFilters.create(
            title = bookCategory.name,
            filter = NewspaperFilter.FilterParams(
                kind = NewspaperFilter.FilterParams.Type.ALL,
                category = bookCategory.code
            )
        )

        // This entry point always opens the catalog with search closed and the hidden channel
        // input off.
        LoginFlowFactory.openFilteredCatalog(
            fragment.pageController,
            fragment.routerFragment,
            filter,
            isSearchOpen = false,
            needShowHiddenChannelInput = false
        )
    }
}
