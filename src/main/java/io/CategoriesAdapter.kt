package io

import app.catalog2.CategoryInfo
import com.evsanor.android.core.catalog.NewspaperFilter

/** The category choices of a filter popup; the one picked goes to its [Listener]. */
class CategoriesAdapter {
    interface Listener {
        fun onCategorySelected(category: CategoryInfo, filter: NewspaperFilter?)
    }
}
