package app.publications

import app.catalog2.CategoryInfo
import app.catalog2.Language
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.model.RegionsInfo

/**
 * One page of the publications hub's results for [filter]: the items to show ([result]), the
 * regional items and the regions per service language, the languages and book categories the
 * filter bar offers, the page token and purchase link when there are any, and how many blocks
 * (books) the page collected.
 */
data class PublicationsPage(
    val filter: NewspaperFilter,
    val result: List<HubItemView<*>>,
    val serviceLanguagesToRegions: List<RegionsInfo>,
    val regionalResult: List<HubItemView<*>>,
    val languages: List<Language>,
    val nextPageToken: String?,
    val purchaseUrl: String?,
    val bookCategories: List<CategoryInfo>,
    val totalBlokcsCollected: Int
)
