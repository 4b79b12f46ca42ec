/*
 * Turns a tap on a contributor into navigation. onClick builds a catalog filter titled with the
 * contributor's name that matches every kind of item for that contributor id under the fixed role
 * code "A01". It then opens the filtered catalog with search closed and the hidden channel input
 * off.
 */
package app.books

import android.view.View
import books.Contributor as BookContributor
import com.evsanor.android.books.BookDetailsFragment
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import app.navigation.FilteredCatalog as LoginFlowFactory

internal class ContributorClickListener(
    private val contributor: BookContributor,
    private val fragment: BookDetailsFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val filter = CatalogFilters.create(
            title = contributor.name,
            filter = NewspaperFilter.FilterParams(
                kind = NewspaperFilter.FilterParams.Type.ALL,
                role = "A01",
                contributorId = contributor.id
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
