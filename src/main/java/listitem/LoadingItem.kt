package listitem

import app.feed.model.Article as Block

/** The loading row of a feed that has no rows yet: it fills the list (listview_loading_full). */
class LoadingItem(block: Block?) : ListItem(block) {
    override val viewType: Int
        get() = -3
}
