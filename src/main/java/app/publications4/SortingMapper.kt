package app.publications4

import app.dradavo.MyLibraryItem
import io.reactivex.functions.Function

/**
 * The library load's map step: hands the read items to the sort-and-filter step and passes its
 * list on.
 */
class SortingMapper(
    private val sortAndFilter: (List<MyLibraryItem>) -> List<MyLibraryItem>
) : Function<List<MyLibraryItem>, List<MyLibraryItem>> {
    override fun apply(items: List<MyLibraryItem>): List<MyLibraryItem> {
        return sortAndFilter(items)
    }
}
