/*
 * Hands each category selection and its filter, which may be null, from the categories adapter to
 * the categories view's listener, if set.
 */
package com.evsanor.android.publications.view

import com.evsanor.android.core.catalog.NewspaperFilter
import app.catalog2.CategoryInfo
import io.CategoriesAdapter

internal class CategoriesForwarder(private val categoriesView: CategoriesView) : CategoriesAdapter.Listener {
    override fun onCategorySelected(category: CategoryInfo, filter: NewspaperFilter?) {
        categoriesView.listener?.onCategorySelected(category, filter)
    }
}
