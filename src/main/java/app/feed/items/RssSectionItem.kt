package app.feed.items

import model.ReplyModel

/**
 * Header of the RSS section of the home feed. Its menu icon opens the channels (or
 * collections) picker, unless [hideMenuIcon] leaves the header without one.
 */
class RssSectionItem(
    title: String?,
    val hideMenuIcon: Boolean,
) : ReplyModel(ReplyAuthor.RSS, title) {

    override fun getType(): Int = VIEW_TYPE

    companion object {
        /** View type of the RSS section header row (RssSectionHeaderViewHolder). */
        const val VIEW_TYPE = 18
    }
}
