/*
 * On click, posts a HubCategoryListPopup built from the categories, then posts null, but only when
 * categories is present.
 */
package app.publications.listeners

import android.view.View
import app.catalog2.CategoryInfo
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItem
import app.filter.HubCategoryListPopup
import app.publications.CatalogViewModel

class NullableCategoriesClickListener(val filter: NewspaperFilter, val model: CatalogViewModel, val categories: List<CategoryInfo>?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null categories list makes the click do nothing, so no event and no null are posted.
        categories?.let {
            model.filterEvents().postValue(HubCategoryListPopup(filter,
                    it.map { HubItem.Category(it) }, v!!))
            model.filterEvents().postValue(null)
        }
    }

}
