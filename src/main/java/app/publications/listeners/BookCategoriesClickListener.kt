/*
 * On click, posts a CategoriesPopup with the filter, the book categories and the clicked view to
 * the model's filter events, then posts null.
 */
package app.publications.listeners

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter
import app.filter.CategoriesPopup
import app.publications.CatalogViewModel

class BookCategoriesClickListener(val filter: NewspaperFilter, val model: CatalogViewModel, val bookCategories: List<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view goes into the popup and must not be null, or v!! throws.
        model.filterEvents()
                .postValue(CategoriesPopup(filter, bookCategories, v!!))
        // The null post follows the popup, so the stream's latest value is empty again once the
        // click is handled.
        model.filterEvents().postValue(null)
    }
}
