package app.feed.viewholder

import android.view.View
import app.feed.model.Article
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import extras.ArticleExtraListener
import items.ArticleItem
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager

/**
 * [ArticleCardHolderBase] for card holders that name their row type [T] (the RSS cards,
 * `ArticleCardHolderBase<ArticleItem>`, import this class under the name ArticleCardHolderBase):
 * the adapter's bind goes through the typed [bind], which a holder overrides to adjust the card
 * after the base has filled it.
 */
open class TypedArticleCardHolder<T : ArticleItem>(itemView: View) : ArticleCardHolderBase(itemView) {

    /** The row must be a [T]; it is handed to the typed bind. */
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        bind(service, model as T, listener, extraListener, articlePreviewLayoutManager, mode)
    }

    /** Fills the card from [model] as [ArticleCardHolderBase.bindArticle] does. */
    open fun bind(
        service: Service,
        model: T,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        bind(model as ArticleItem, listener, extraListener, articlePreviewLayoutManager, mode)
    }
}
