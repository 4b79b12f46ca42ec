/*
 * Passes each category selection and its optional filter from the categories adapter to the
 * publications filter view's listener, dropping it while no listener is set.
 */
package com.evsanor.android.publications.view

import com.evsanor.android.core.catalog.NewspaperFilter
import app.catalog2.CategoryInfo
import io.CategoriesAdapter

internal class PublicationsFilterCategoryForwarder(private val publicationsFilterView: PublicationsFilterView) :
    CategoriesAdapter.Listener {
    override fun onCategorySelected(category: CategoryInfo, filter: NewspaperFilter?) {
        publicationsFilterView.listener?.onCategorySelected(category, filter)
    }
}
