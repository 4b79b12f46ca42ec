/*
 * Works like the feed adapter next to it, but view types 2 and 101 through 106 get
 * RssArticleListViewHolder over the same rss_article layout. All other types go to
 * BaseFeedAdapter.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.feed.viewholder.BaseViewHolder as BaseArticleHolder
import com.nacion2.xalokpaper2.R

class RssArticleListAdapter: BaseFeedAdapter()  {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseArticleHolder<*> {
        return when (viewType) {
            2, in 101..106 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rss_article, parent, false)
                RssArticleListViewHolder(itemView).apply {
                    initViews()
                }
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }
}
