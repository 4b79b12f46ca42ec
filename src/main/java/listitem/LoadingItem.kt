package listitem

import app.feed.model.Article as Block

/**
 * The loading row of a feed that has no rows yet: it fills the list (listview_loading_full). It is
 * a loading row like the trailing one, so the feed takes it away when the page is in.
 */
class LoadingItem(block: Block?) : LoadingPlaceholderItem(block) {
    override val viewType: Int
        get() = -3
}
