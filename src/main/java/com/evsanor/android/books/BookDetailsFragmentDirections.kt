package com.evsanor.android.books

import app.navigation.LoginFlowFactory
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * Where the book details screen leads: a series, a contributor or a genre of the book opens the
 * books catalog narrowed to it and titled with the tapped text (search closed, no hidden channel
 * input), as the details screen's click listeners do. Each action is the catalog's filter; the
 * screen's [BookDetailsNavigator] opens it.
 */
object BookDetailsFragmentDirections {

    /** The books of one series, titled with the series line ("name, number"). */
    fun actionBookDetailsFragmentToBooksSeriesFragment(seriesTitle: String, seriesId: String?): NewspaperFilter =
        CatalogFilters.create(
            title = seriesTitle,
            filter = NewspaperFilter.FilterParams(
                kind = NewspaperFilter.FilterParams.Type.ALL,
                seriesId = seriesId,
            )
        )

    /** The books of one contributor (role "A01", the author), titled with the name. */
    fun actionBookDetailsFragmentToBookContributorFragment(title: String, contributorId: String?): NewspaperFilter =
        CatalogFilters.create(
            title = title,
            filter = NewspaperFilter.FilterParams(
                kind = NewspaperFilter.FilterParams.Type.ALL,
                role = "A01",
                contributorId = contributorId,
            )
        )

    /** The books of one genre, titled with its name. */
    fun actionBookDetailsFragmentToBookCategoryFragment(title: String, categoryId: String?): NewspaperFilter =
        CatalogFilters.create(
            title = title,
            filter = NewspaperFilter.FilterParams(
                kind = NewspaperFilter.FilterParams.Type.ALL,
                categoryId = categoryId,
            )
        )
}

/**
 * Opens the book details screen's destinations on the router the screen sits in, through the
 * app's navigation; a screen outside a router opens nothing.
 */
class BookDetailsNavigator(private val fragment: BookDetailsFragment) {

    fun navigate(filter: NewspaperFilter) {
        LoginFlowFactory.openFilter(fragment.pageController, fragment.routerFragment, filter, false, false)
    }
}

/** The details screen's navigator (its destinations open on the screen's router). */
fun BookDetailsFragment.findNavController(): BookDetailsNavigator = BookDetailsNavigator(this)
