/*
 * Fills up to three article slots of a grouped feed item, pairing the slot at position i with the
 * group's article at index i. Each slot found in the layout is bound through ArticleBinder when
 * the group has an article for it and hidden otherwise, so short groups bind without index errors
 * and articles past the third are never shown.
 */
package app.article.viewholders

import android.view.View
import android.view.ViewGroup
import app.feed.viewholder.ArticleBinder
import app.feed.viewholder.BaseArticleHolder
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import com.nacion2.xalokpaper2.R
import listeners.ArticleListener
import util.CollectionsUtil
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import app.feed.model.Article
import models.ArticleGroupItem

class ArticleListHolder(itemView: View) : BaseArticleHolder(itemView) {

    companion object {
        const val NONE = 0
    }

    override fun bindArticles(service: Service, model: Article, listener: ArticleListener, extraInfoArticleListener: ArticleExtraListener?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
        val group = model as ArticleGroupItem

        // Slot order decides which article each slot shows: ids[i] receives group.articles[i].
        val ids = CollectionsUtil.asList(R.id.article1, R.id.article2, R.id.article3)

        for (i in ids.indices) {
            val articleVH = itemView.findViewById<ViewGroup>(ids[i])
            if (articleVH != null) {
                // With two articles this is true for i = 0 and 1 and false for i = 2.
                val isset = group.articles.size > i
                if (isset) {
                    ArticleBinder.bindArticle(listener,
                            articleVH,
                            group.articles[i].section,
                            group.articles[i].article)
                }

                // Slots without an article keep their space but are hidden
                articleVH.visibility = if (isset) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    override fun onRecycle() {

    }
}
