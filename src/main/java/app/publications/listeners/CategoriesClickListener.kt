/*
 * On click, posts a HubCategoriesPopup to the model's filter events, then posts null so the
 * stream's latest value is empty again.
 */
package app.publications.listeners

import android.view.View
import app.catalog2.CategoryInfo
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItem
import app.filter.HubCategoriesPopup
import app.publications.CatalogViewModel

class CategoriesClickListener(val filter: NewspaperFilter, val model: CatalogViewModel, val categories: List<CategoryInfo>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each CategoryInfo is wrapped in HubItem.Category on every click, so the popup gets a
        // fresh list each time; v must not be null.
        model.filterEvents().postValue(HubCategoriesPopup(filter,
                categories.map { HubItem.Category(it) }, v!!))
        model.filterEvents().postValue(null)
    }

}
