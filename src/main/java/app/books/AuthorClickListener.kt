/*
 * Turns a tap on an author row into a catalog filter request and hands it to the row's listener,
 * if one is set.
 */
package app.books

import android.view.View
import com.evsanor.android.books.BooksListItemView
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import books.BooksListItem as BookSection

class AuthorClickListener(val view: BooksListItemView, val authorName: String, val moreFromAuthor: BookSection.Author) : View.OnClickListener {
    override fun onClick(v: View) {
        // The filter is named after the author, with type ALL and the author filter's id as its
        // last parameter; with no listener the tap does nothing.
        view.listener?.onFilterClicked(CatalogFilters.create(authorName, NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.ALL, null, "A01", moreFromAuthor.filter.id)))
    }
}
