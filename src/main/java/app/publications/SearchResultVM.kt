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
    val countries: List<Country>,
    val categories: List<CategoryInfo>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<CategoryInfo>? = null,
    val bookCategories: List<BookCategory>? = null,
    val offset: Int = 0,
    val hideFilters: Boolean = false,
    val coBrandingConfiguration: CoBrandingConfigurationItem? = null,
)
