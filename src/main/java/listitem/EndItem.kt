package listitem

import app.feed.model.Article as Block

/**
 * The row at the end of a feed that loads its pages on demand: the "show more" button
 * (listview_loading_manual), which loads the next page.
 */
class EndItem(block: Block?) : ListItem(block) {
    override val viewType: Int
        get() = -4
}
