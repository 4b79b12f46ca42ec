package app.feed.ui

import android.view.ViewGroup
import app.feed.viewholder.BaseArticleHolder
import app.newsfeed.factory.HomefeedViewHolderFactory

/** The holder factories of the article feeds outside the home screen (a collection's feed). */
object ArticleFeedLayouts {

    /**
     * The feed's holder factory: in [gridMode] every single-article card is a square grid cell
     * (view type 106's holder), so the cards of the grid line up; otherwise the home feed's.
     */
    @JvmStatic
    fun create(gridMode: Boolean): HomefeedViewHolderFactory =
        if (gridMode) GridLayouts() else HomefeedViewHolderFactory()

    private class GridLayouts : HomefeedViewHolderFactory() {
        override fun createViewHolder2(parent: ViewGroup?, viewType: Int): BaseArticleHolder =
            super.createViewHolder2(parent, if (viewType == 2 || viewType in 101..105) 106 else viewType)
    }
}
