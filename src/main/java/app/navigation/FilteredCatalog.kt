package app.navigation

import com.evsanor.android.core.RouterFragment
import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * The book details' way to a filtered catalog (the books of a category, a contributor or a series):
 * the filter's list on the router, as [LoginFlowFactory.openFilter] opens it; a closed search and no
 * hidden channel input leave the list's regional and premium-only switches off.
 */
object FilteredCatalog {
    @JvmStatic
    fun openFilteredCatalog(
        pageController: LoginFlowFactory?,
        routerFragment: RouterFragment?,
        filter: NewspaperFilter,
        isSearchOpen: Boolean,
        needShowHiddenChannelInput: Boolean,
    ) = LoginFlowFactory.openFilter(pageController, routerFragment, filter, isSearchOpen, needShowHiddenChannelInput)
}
