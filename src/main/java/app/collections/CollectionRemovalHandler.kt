/*
 * Receives the fetched collection list, removes the selected collection, stamps the profile id
 * onto the list and posts the result as collections success.
 */
package app.collections

import app.ui2.Resource
import app.collections.CollectionList

class CollectionRemovalHandler(
    private val viewModel: CollectionViewModel,
    private val profileId: String
) : Function1<CollectionList, Unit> {
    override fun invoke(collections: CollectionList) {
        // Removes the currently selected collection from the list, if present
        val size = collections.size
        var index = 0
        while (index < size) {
            val id = collections[index].id
            // With no selection the right side is null, so only an item whose `id` is null would
            // match.
            if (id == viewModel.selectedCollection?.id) {
                collections.removeAt(index)
                // Only the first match is removed; the `break` also matters because `size` was
                // read before the loop, so going on after a removal from 3 items would index 2 of
                // a 2-item list.
                break
            }
            index++
        }
        // The list is changed in place and then published, so the posted object is the same one
        // the handler received.
        collections.profileId = profileId
        viewModel.collectionsState.value = Resource.Success(collections, false)
    }
}
