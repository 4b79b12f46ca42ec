/*
 * Exposes a newspaper filter, a category list and an anchor view as plain Java fields on a
 * BasePopup subclass.
 */
package app.filter

import android.view.View
import app.category.Category
import com.evsanor.android.core.catalog.NewspaperFilter

class CategoriesPopup(
    @JvmField val filter: NewspaperFilter,
    @JvmField val categories: List<Category>,
    @JvmField val anchor: View
): BasePopup()
