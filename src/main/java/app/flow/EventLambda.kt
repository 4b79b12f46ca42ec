/*
 * Removes the event's item from the fragment's adapter by id, then refreshes the empty state.
 */
package app.flow

import app.events.ItemRemovedEvent

class EventLambda(private val owner: CollectionFragment) : (ItemRemovedEvent) -> Unit {
    override fun invoke(event: ItemRemovedEvent) {
        owner.adapter.removeItem(event.item.id)
        owner.refreshEmptyState()
    }
}
