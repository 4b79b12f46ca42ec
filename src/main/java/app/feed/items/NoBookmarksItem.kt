package app.feed.items

import items.ListItem

/** The placeholder row of a bookmarks feed without bookmarks (BaseFeedAdapter's view type 1003). */
class NoBookmarksItem : ListItem() {

    override fun getTitle(): String? = null

    override fun getItemId(): Long = TYPE.toLong()

    override fun getType(): Int = TYPE

    companion object {
        const val TYPE = 1003
    }
}
