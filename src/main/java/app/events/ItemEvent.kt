package app.events

/**
 * Posted on the event bus when an item was added to the ItemHolder with this [id].
 */
class ItemEvent(@JvmField val id: Long)
