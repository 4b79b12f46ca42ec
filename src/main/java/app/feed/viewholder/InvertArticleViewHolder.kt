package app.feed.viewholder

import android.view.View

/**
 * The inverted card of the home feed (the article_homefeed_invert layout: light text over the
 * story's image). It shows its summary only when the item's hints make it expandable.
 */
class InvertArticleViewHolder(itemView: View) : ArticleCardHolderBase(itemView)
