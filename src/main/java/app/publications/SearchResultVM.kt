package app.publications

import books.BookCategory
import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import app.cobranding.CoBrandingConfigurationItem
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.model.RegionsInfo

/**
 * The search screen's state. Unset optional sections default to null, offset defaults to 0, and
 * filters stay visible unless hideFilters is true.
 */
data class SearchResultVM(
    val filter: NewspaperFilter,
    val newspapers: List<HubItemView<*>>,
    override val countries: List<Country>,
    override val categories: List<CategoryInfo>,
    override val languages: List<Language>,
    override val regions: RegionsInfo? = null,
    val customCategories: List<CategoryInfo>? = null,
    val bookCategories: List<BookCategory>? = null,
    override val offset: Int = 0,
    val hideFilters: Boolean = false,
    val coBrandingConfiguration: CoBrandingConfigurationItem? = null,
) : PublicationsListResult {
    override val title: String? get() = filter.title
    /** The catalog's book categories, when the search asked for them. */
    override val types: List<*> get() = bookCategories.orEmpty()
    /** The service's own categories, when the search asked for them. */
    override val sections: List<CategoryInfo>? get() = customCategories
    /** The filters are opened unless the result hides them. */
    override val expanded: Boolean get() = !hideFilters
    override val coBranding: CoBrandingConfigurationItem? get() = coBrandingConfiguration
    override val hubItems: List<HubItemView<*>> get() = newspapers
}
