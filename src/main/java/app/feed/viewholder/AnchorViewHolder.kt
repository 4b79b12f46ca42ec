package app.feed.viewholder

import android.view.View

/**
 * The anchor card of the home feed (the article_homefeed_anchor layout): the lead story, which
 * stays at the top of the feed and cannot be swiped away.
 */
class AnchorViewHolder(itemView: View) : ArticleCardHolderBase(itemView) {

    override val isSwipeable: Boolean
        get() = false

    override val isPinned: Boolean
        get() = true
}
