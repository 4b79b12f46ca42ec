package app.feed.viewholder

import android.view.View
import app.feed.model.Article
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import extras.ArticleExtraListener
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager

/**
 * [BaseArticleHolder] for holders of one kind of row [T] (e.g. models.ArticleGroupItem): the
 * adapter's [bind] hands the row on to the typed [bind] of the holder. The holders that name
 * their row type (`BaseArticleHolder<ArticleGroupItem>`) import this class under the name
 * BaseArticleHolder.
 */
abstract class TypedArticleHolder<T>(itemView: View) : BaseArticleHolder(itemView) {

    /** Shows the row [model], which the feed gives this holder only as a [T]. */
    abstract fun bind(
        service: Service,
        model: T,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    )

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
}
