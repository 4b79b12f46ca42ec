/*
 * Appends a new page of interest items to the earlier ones and posts the merged list to the search
 * view model's readerResults.
 */
package app.publications

import app.catalog3.InterestSearch
import app.lists.ListItem
import app.ui2.Resource

private class PagedListUpdater(
        private val previousItems: List<ListItem>?,
        private val merger: InterestSearch,
        private val viewModel: SearchViewModel
) : Function1<List<ListItem>, Unit> {

    override fun invoke(newItems: List<ListItem>) {
        val items = arrayListOf<ListItem>()

        if (previousItems != null) items.addAll(previousItems)
        // The merge is done by the InterestSearch against a fresh copy, so previousItems itself is
        // not modified.
        merger.addNewInterests(items, newItems)

        // When readerResults has no value yet, null is posted instead of a page.
        viewModel.readerResults.postValue(viewModel.readerResults.value?.let {
            // A full page signals more to come: with a limit of 20, 20 new items give true and 19
            // give false.
            val nextPageToken = newItems.size >= merger.limit
            Resource.Success(items, nextPageToken)
        })
    }
}
