package books

import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * A section of the books catalog a book is listed in ([id], shown as [name]); the details screen
 * shows the other books of each [isEnabled] one.
 */
data class BookSection(
    val id: String? = null,
    val name: String? = null,
    val isEnabled: Boolean = true,
) {
    /** The catalog filter of the section's books, titled with its name. */
    val filter: NewspaperFilter
        get() = CatalogFilters.create(name, NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.ALL, categoryId = id))
}
