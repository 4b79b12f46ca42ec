package app.publications

import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import app.cobranding.CoBrandingConfigurationItem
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
    override val languages: List<Language>,
    val nextPageToken: String?,
    val purchaseUrl: String?,
    val bookCategories: List<CategoryInfo>,
    val totalBlokcsCollected: Int
) : PublicationsListResult {
    override val title: String? get() = filter.title
    /** The book categories the filter bar offers. */
    override val categories: List<CategoryInfo> get() = bookCategories
    override val countries: List<Country> get() = emptyList()
    override val types: List<*> get() = emptyList<Any>()
    /** The regions of the first service language, when the page has any. */
    override val regions: RegionsInfo? get() = serviceLanguagesToRegions.firstOrNull()
    override val sections: List<CategoryInfo>? get() = null
    override val expanded: Boolean get() = false
    override val coBranding: CoBrandingConfigurationItem? get() = null
    /** The page's rows, the regional ones after the others. */
    override val hubItems: List<HubItemView<*>> get() = result + regionalResult
    /** Each page of books is shown from the start of the list. */
    override val offset: Int get() = 0
}
