package app.items

/**
 * Text items collected under an [id] while an answer is parsed: each repeated element's text is
 * appended to [items] (under the list's lock) and announced on the event bus with an ItemEvent
 * carrying the id. [current] is the holder being filled now; listeners keep only its events.
 */
class ItemHolder(@JvmField val id: Long) {
    @JvmField
    val items: MutableList<String> = ArrayList()

    companion object {
        /** The holder being filled now; a new collection replaces it. */
        @JvmStatic
        @Volatile
        var current: ItemHolder = ItemHolder(0L)
    }
}
