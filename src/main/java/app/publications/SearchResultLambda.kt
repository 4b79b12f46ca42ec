/*
 * Turns a search resource into a resource that holds a SearchResultVM for the publications hub.
 * When the repository filter is in hot-spot featured mode with no query, tags, categories,
 * languages or server categories, featured content is appended after the found newspapers. The
 * result's facets are also posted as FilterData to uiEventLiveData. A resource without data gives
 * back the same resource with null data.
 */
package app.publications

import services.DefaultServices
import app.ui2.Resource
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.model.PublicationsSearchResult
import com.evsanor.android.publications.model.toFeaturedDocument

class SearchResultLambda(private val owner: PublicationsHubViewModel2) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        var result: Resource<*> = value as Resource<*>
        val featuredItems = mutableListOf<HubItemView<*>>()
        val filter = owner.searchRepository.filter
        // For example, a hot-spot featured filter that has languages set skips the featured items,
        // so only the search results remain.
        if (filter.searchType == NewspaperFilter.Mode.FeaturedByHotSpot && filter.query == null &&
            filter.catalogTags == null && filter.categories == null &&
            filter.languages == null && filter.serverCategories == null) {
            val featuredDocs = owner.featuredContentRepository.getItems().map { it.toFeaturedDocument() }
            val hubItems = featuredDocs.map {
                HubItemView.FeaturedContentDocument(hubItem = HubItem.FeaturedDocumentItem(featuredItem = it))
            }
            featuredItems.addAll(hubItems)
        }

        val searchResult = result.data as PublicationsSearchResult?
        result = if (searchResult != null) {
            // A single catalogTags value from the owner's filter becomes a one-item list that
            // replaces the result's countries.
            val filterVM = owner.filter?.catalogTags?.let { listOf(it) }

            // Filters are hidden only on a hot-spot service whose result filter is in
            // featured-by-hot-spot mode.
            var showFavorites = false
            val service: Service? = DefaultServices.current()
            if (service != null && service.isHotSpot) {
                showFavorites = true
            }

            val searchFilter = searchResult.filter
            // featured items go after the search results
            @Suppress("UNCHECKED_CAST") val hubItems = owner.toHubItems(searchResult.newspapers as Resource<List<Publication>>) + featuredItems
            val fullCountriesList = filterVM ?: searchResult.countries

            // The list's facets, for the screen's filter row and toolbar.
            owner.uiEventLiveData.postValue(FilterSource.FilterData(searchResult.categories, fullCountriesList,
                searchResult.languages, searchResult.regions, null))
            result.withData(SearchResultVM(
                filter = searchFilter,
                countries = fullCountriesList,
                categories = searchResult.categories,
                languages = searchResult.languages,
                regions = searchResult.regions,
                customCategories = searchResult.customCategories,
                newspapers = hubItems,
                hideFilters = searchFilter.searchType == NewspaperFilter.Mode.FeaturedByHotSpot && showFavorites
            ))
        } else {
            // With no search data, the resource keeps its state but carries null data, and no
            // facets are posted.
            result.withData<SearchResultVM>(null)
        }

        return result

    }
}
