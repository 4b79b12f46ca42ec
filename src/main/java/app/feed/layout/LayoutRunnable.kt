package app.feed.layout

import app.feed.viewholder.ArticleCardHolderBase

/**
 * Posted after a card's line budgets changed (kind 2: the search card's title listener): lays out
 * the card's title and then its description, footer and image again, so new maxLines and sizes
 * take effect.
 */
class LayoutRunnable(private val kind: Int, private val holder: ArticleCardHolderBase) : Runnable {
    override fun run() {
        listOfNotNull(holder.titleView, holder.descriptionView, holder.footerView, holder.imageView).forEach {
            it.invalidate()
            it.requestLayout()
        }
    }
}
