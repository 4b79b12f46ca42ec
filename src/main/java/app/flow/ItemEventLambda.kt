/*
 * Handles an item update in a collection fragment. It scans the feed source rows for the item's
 * id. If the item is found, it is removed when its collections no longer match the shown
 * collection, and the empty state is refreshed. If it is not found, the adapter is reset so the
 * list reloads.
 */
package app.flow

import items.ArticleItem
import app.catalog2.ArticleItemWithStrings
import feed.SingleColumnCollection
import app.events.ItemUpdatedEvent

class ItemEventLambda(private val owner: CollectionFragment) : (ItemUpdatedEvent) -> Unit {
    override fun invoke(event: ItemUpdatedEvent) {
        owner.recyclerView?.k0(0)
        owner.adapter.let { adapter ->
            var found = false
            for (it in adapter.feedSource.rows) {
                val id = event.item.id
                // Rows can be plain article items or items with strings, so the id field of both
                // kinds is checked.
                if ((it is ArticleItem && id == it.article.id) || (it is ArticleItemWithStrings && it.entry.id == id)) {
                    found = true
                    break
                }
            }
            if (found) {
                (owner.adapter.feedSource as SingleColumnCollection).let {
                    if (!owner.matchesCollections(it.collection, event.collections)) {
                        owner.adapter.removeItem(event.item.id)
                    }
                }
                owner.refreshEmptyState()
            } else {
                // The item is not in the current list, so reload it
                adapter.reset(false)
            }
        }
    }
}
