/*
 * Routes a click by kind: 0 asks a book list row's listener for a series catalog filter, and any
 * other kind has an article controller act on an article. All three parameters are typed Any and
 * are cast per kind, so callers must pass matching types.
 */
package app.books

import android.view.View
import com.evsanor.android.books.BooksListItemView
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import books.BooksListItem as BookSection

class SeriesClickListener2(private val  view: Any, private val  title: Any?, private val  series: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                view as BooksListItemView
                title as String?
                series as BookSection.Series
                // The series filter id goes in the fifth parameter slot, with the earlier optional
                // ones left null.
                view.listener?.onFilterClicked(CatalogFilters.create(title, NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.ALL, null, null, null, series.filter.id)))
            }
            else -> {
                view as sq.ArticleController
                title as model.Article
                series as io.reactivex.disposables.CompositeDisposable

                // Here the title argument carries the article and series carries the disposable
                // container.
                view.performAction(title, 1, series)
            }
        }
    }
}
