package listitem

import app.feed.model.Article as Block

/**
 * A row of the feed adapter: the feed [block] it shows (an article, an article group, a section
 * row …; none for the loading and end rows), its stable id, its view type and its [span] in the
 * feed's two-column grid (2 = the whole width, 1 = half of it).
 */
open class ListItem(val block: Block?) {

    /** The row's block, under the name the text flow reads it by. */
    val content: Block? get() = block

    /** Columns of the two-column grid the row takes. */
    var span: Int = 2
        @JvmName("changeSpan") set

    /** The columns the row takes, as the flow's grid span lookup reads them: [span]. */
    val spanSize: Int
        get() = span

    fun setSpan(span: Int) {
        this.span = span
    }

    /** The block's id; rows without a block are told apart by their view type. */
    open val stableId: Long
        get() = block?.getItemId() ?: viewType.toLong()

    /** The view type of the block; rows without a block override it. */
    open val viewType: Int
        get() = block?.getType() ?: 0
}
