package listitem

import app.feed.model.Article as Block

/** The loading row at the end of a feed while its next page loads (listview_loading). */
open class LoadingPlaceholderItem(block: Block?) : ListItem(block) {
    override val viewType: Int
        get() = -2
}
