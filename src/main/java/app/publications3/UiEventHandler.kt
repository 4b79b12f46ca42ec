package app.publications3

import app.publications.FilterSource

/**
 * The list's filter data (facets) changed: the filter row shows its top-level filters again, or
 * none when the data is gone.
 */
class UiEventHandler(private val fragment: PublicationsListFragment) : (FilterSource.FilterData?) -> Unit {
    override fun invoke(data: FilterSource.FilterData?) {
        // The facets narrow the filter the list shows now.
        fragment.toolbar?.setFilter(fragment.viewModel.searchRepository.filter)
        fragment.bindPublications(data?.topLevelFilters, data != null)
    }
}
