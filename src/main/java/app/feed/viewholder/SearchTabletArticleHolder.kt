/*
 * Refits a search result card to its new item on each bind: the base fills the card first, then
 * the last bind's layout listeners come off the title and description views and new ones, built
 * for the current item, take their place, with only the title's attached here.
 */
package app.feed.viewholder

import android.view.View
import app.reading.listeners.ReadingSource
import extras.ArticleExtraListener
import items.ArticleItem
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager
import kotlin.jvm.internal.Ref

/**
 * The tablet's search result card (ArticleHolderFactory): title and description share a 5-line
 * budget, kept by TitleLayoutChangeListener on the title, which hooks [layoutListener]
 * (DescriptionLayoutListener) onto the description.
 */
class SearchTabletArticleHolder(itemView: View) : ArticleCardHolderBase(itemView) {
    var layoutListener: DescriptionLayoutListener? = null
    private var titleListener: TitleLayoutChangeListener? = null

    override fun bind(articleCardView: ArticleItem, listener: ArticleListener, extraListener: ArticleExtraListener?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
        super.bind(articleCardView, listener, extraListener, articlePreviewLayoutManager, mode)
        // Removing before replacing keeps a recycled card from reacting to the previous item's
        // layout.
        descriptionView?.removeOnLayoutChangeListener(layoutListener)
        titleView.removeOnLayoutChangeListener(titleListener)
        // Each listener gets its own new state holder, so the two never share layout state.
        layoutListener = DescriptionLayoutListener(Ref.ObjectRef<LayoutState>().apply { element = LayoutState() }, this, articleCardView)
        titleListener = TitleLayoutChangeListener(Ref.ObjectRef<LayoutState>().apply { element = LayoutState() }, this, articleCardView)
        titleView.addOnLayoutChangeListener(titleListener)
    }
}
