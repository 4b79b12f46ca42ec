/*
 * Keeps only item events whose id equals the id of ItemHolder's current item.
 */
package app.publications

import app.events.ItemEvent
import app.items.ItemHolder

object StatusMatchPredicate : (ItemEvent) -> Boolean {
    override fun invoke(event: ItemEvent): Boolean {
        return event.id == ItemHolder.current.id
    }
}
