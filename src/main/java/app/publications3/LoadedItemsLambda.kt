/*
 * Forwards loaded filter data to the hub fragment's item list.
 */
package app.publications3

import app.publications.FilterSource

class LoadedItemsLambda(val fragment: PublicationsHubFragment) : (FilterSource.FilterData) -> Unit {
    override fun invoke(it: FilterSource.FilterData) {
        // Passes only the top-level filters, with false as the second argument.
        fragment.updateItems(it.topLevelFilters, false)
    }
}
