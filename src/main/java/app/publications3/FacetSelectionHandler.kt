/*
 * Each popup choice becomes a NewspaperFilter that goes through the private search, which stores
 * it as the fragment's search repository filter and then hands that filter's query to the view
 * model.
 */
package app.publications3

import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.Region
import com.evsanor.android.publications.view.PublicationsFilterView

/**
 * A facet picked in the publications list's popups: the list is searched again with the filter
 * narrowed to it.
 */
class FacetSelectionHandler(private val fragment: PublicationsListFragment) : PublicationsFilterView.Listener {
    /**
     * With no filter given, the category is set on a clone of the repository's current filter.
     */
    override fun onCategorySelected(category: CategoryInfo, filter: NewspaperFilter?) =
        search((filter ?: fragment.viewModel.searchRepository.filter).clone().apply { this.category = category })

    override fun onCountrySelected(country: Country, filter: NewspaperFilter) =
        search(filter.clone().apply { this.country = country })

    override fun onLanguageSelected(language: Language, filter: NewspaperFilter) =
        search(filter.clone().apply { this.language = language })

    /**
     * A region passes its own filter as it is, with no clone.
     */
    override fun onRegionSelected(region: Region) = search(region.filter)

    private fun search(filter: NewspaperFilter) {
        val viewModel = fragment.viewModel
        viewModel.searchRepository.filter = filter
        // A null query goes on as an empty string.
        viewModel.onSearchQueryChanged(filter.query ?: "")
    }
}
