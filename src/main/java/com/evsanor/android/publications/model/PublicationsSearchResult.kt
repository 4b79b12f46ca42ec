package com.evsanor.android.publications.model

import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import app.ui2.CatalogItem
import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * What a publications search found: the publications for [filter] and the facets the filter bar
 * offers to narrow them (countries, categories, languages, the regions of the chosen country and
 * the service's own categories). The facet lists are empty, and [regions] and [customCategories]
 * null, when the search did not ask for them.
 */
data class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Resource<List<CatalogItem>>,
    val countries: List<Country>,
    val categories: List<CategoryInfo>,
    val languages: List<Language>,
    val regions: RegionsInfo?,
    val customCategories: List<CategoryInfo>?
)
