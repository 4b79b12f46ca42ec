/*
 * One click listener that serves two targets chosen by kind.
 */
package app.books

import android.view.View
import com.nacion2.xalokpaper2.R
import com.evsanor.android.books.BooksListItemView
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import app.web.showAlertDialog
import app.provider.TranslationDisclaimerFragment

class FeaturedClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Kind 0 opens the featured catalog filter from a book list row.
            0 -> {
                target as BooksListItemView
                target.listener?.onFilterClicked(CatalogFilters.create(target.context.getString(R.string.featured), NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.FEATURED)))
            }
            else -> {
                // If target is not the type this kind expects, the cast throws ClassCastException
                // at click time.
                target as TranslationDisclaimerFragment
                target.showAlertDialog(target.getString(R.string.translation_disclaimer_title), target.getString(R.string.translation_disclaimer))
            }
        }
    }
}
