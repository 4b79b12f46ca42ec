package filters

import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * One filter button of the hub's filter row: its id (6 opens the countries popup, 7 the
 * languages popup, any other opens its own filter) and the filter it opens.
 */
data class FilterItem(
    val id: Int,
    val filter: NewspaperFilter
)
