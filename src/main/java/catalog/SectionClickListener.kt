package catalog

import android.view.View
import books.BooksListItem
import com.evsanor.android.books.BooksListItemView

/**
 * "See all" of a section row: opens the catalog with the row's filter (the section's books).
 * [kind] tells the call sites apart (1: the books home).
 */
class SectionClickListener(
    private val kind: Int,
    private val view: BooksListItemView,
    private val item: BooksListItem
) : View.OnClickListener {
    override fun onClick(v: View) {
        view.listener?.onFilterClicked(item.filter)
    }
}
