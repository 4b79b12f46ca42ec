/*
 * Passes each chosen sort option and its filter from the sort adapter to the publications filter
 * view's listener, if one is set.
 */
package com.evsanor.android.publications.view

import com.evsanor.android.core.catalog.NewspaperFilter
import io.SortAdapter
import sorting.SortOption

internal class PublicationsFilterSortForwarder(private val publicationsFilterView: PublicationsFilterView) :
    SortAdapter.Listener {
    override fun onSortSelected(category: SortOption, filter: NewspaperFilter) {
        publicationsFilterView.listener?.onSortSelected(category, filter)
    }
}
