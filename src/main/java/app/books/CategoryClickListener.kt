/*
 * Reports a tap on a category row to the row's listener as a catalog filter titled with the given
 * name.
 */
package app.books

import android.view.View
import com.evsanor.android.books.BooksListItemView
import com.evsanor.android.core.catalog.NewspaperFilter
import books.BooksListItem as BookSection

class CategoryClickListener(val view: BooksListItemView, val name: String?, val category: BookSection.Category) : View.OnClickListener {
    override fun onClick(v: View) {
        // The filter matches by the category filter's name, not its id, and a null name is passed
        // on as the title.
        view.listener?.onFilterClicked(com.evsanor.android.core.catalog.CatalogFilters.create(name, NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.ALL, category.filter.name)))
    }
}
