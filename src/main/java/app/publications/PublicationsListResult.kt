package app.publications

import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import app.cobranding.CoBrandingConfigurationItem
import com.evsanor.android.publications.model.HubItemView
import com.evsanor.android.publications.model.RegionsInfo

/**
 * What the publications list screen shows of a result, whether it is a search of the catalog
 * ([SearchResultVM]) or a page of books ([PublicationsPage]): the rows, the toolbar's title and
 * facets, the co-branding row and where in the list the result starts.
 */
interface PublicationsListResult {
    /** The toolbar's title (the filter's). */
    val title: String?
    val categories: List<CategoryInfo>
    val countries: List<Country>
    val languages: List<Language>
    /** The content types the toolbar offers. */
    val types: List<*>
    val regions: RegionsInfo?
    /** The sections the toolbar lists. */
    val sections: List<CategoryInfo>?
    /** The toolbar's filters are shown opened. */
    val expanded: Boolean
    /** The co-branding of the list, shown as its last row; null without one. */
    val coBranding: CoBrandingConfigurationItem?
    /** The list's rows. */
    val hubItems: List<HubItemView<*>>
    /** Where in the list the result starts (0: the first page). */
    val offset: Int
}
