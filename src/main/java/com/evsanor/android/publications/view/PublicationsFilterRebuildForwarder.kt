/*
 * Turns a category pick from the filter categories adapter into a rebuilt filter before passing it
 * to the publications filter view's listener. The rebuilt filter copies the incoming one field by
 * field, except that its root category becomes the incoming filter's current category.
 */
package com.evsanor.android.publications.view

import com.evsanor.android.core.catalog.NewspaperFilter
import app.catalog2.CategoryInfo
import io.FilterCategoriesAdapter

internal class PublicationsFilterRebuildForwarder(private val publicationsFilterView: PublicationsFilterView) :
        FilterCategoriesAdapter.Listener {
    /**
     * Any constructor parameter not named below falls back to its default, so a field added to
     * NewspaperFilter has to be copied here too. Example: current category X and root Y give a
     * filter with both set to X.
     */
    override fun onCategorySelected(selectedCategory: CategoryInfo, filter: NewspaperFilter) {
        // Same filter, with the root category set to the filter's current category
        val rebuildFilter = NewspaperFilter(
            mode = filter.mode,
            title = filter.title,
            sort = filter.sort,
            path = filter.path,
            query = filter.query,
            publicationType = filter.publicationType,
            country = filter.country,
            category = filter.category,
            language = filter.language,
            currentCategory = filter.currentCategory,
            limit = filter.limit,
            includeFree = filter.includeFree,
            cid = filter.cid,
            parentCid = filter.parentCid,
            publication = filter.publication,
            onlyFavorites = filter.onlyFavorites,
            onlyDownloaded = filter.onlyDownloaded,
            showSorting = filter.showSorting,
            startDate = filter.startDate,
            endDate = filter.endDate,
            recommended = filter.recommended,
            hotSpotId = filter.hotSpotId,
            hideCategories = filter.hideCategories,
            hideCountries = filter.hideCountries,
            bookmarks = filter.bookmarks,
            cidList = filter.cidList,
            columns = filter.columns,
            services = filter.services,
            featuredByHotSpotCidList = filter.featuredByHotSpotCidList,
            rootCategory = filter.currentCategory,
            featuredPublication = filter.featuredPublication,
            displayMode = filter.displayMode
        )
        // The selected category goes out unchanged; only the filter is rebuilt.
        publicationsFilterView.listener?.onCategorySelected(selectedCategory, rebuildFilter)
    }

}
