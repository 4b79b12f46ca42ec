package app.feed.items

import items.ListItem

/** The home feed's empty state: the row shown in place of a first page without articles (BaseFeedAdapter's view type 1004). */
class EmptyFeedItem : ListItem() {

    override fun getTitle(): String? = null

    override fun getItemId(): Long = TYPE.toLong()

    override fun getType(): Int = TYPE

    companion object {
        const val TYPE = 1004
    }
}
