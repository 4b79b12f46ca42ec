/*
 * Feed adapter that turns view type 2 and types 101 through 106 into rss_article rows backed by
 * RssArticleViewHolder. Every other type goes to BaseFeedAdapter.
 */
package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.feed.viewholder.BaseViewHolder as BaseArticleHolder
import com.nacion2.xalokpaper2.R

class RssArticleFeedAdapter : BaseFeedAdapter() {

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseArticleHolder<*> {
        val holder: BaseArticleHolder<*> = when (viewType) {
            2, in 101..106 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.rss_article, parent, false)
                RssArticleViewHolder(itemView).apply {
                    // initViews runs on each new holder before it is returned.
                    initViews()
                }
            }
            else -> super.createViewHolder(parent, viewType)
        }

        return holder
    }
}
