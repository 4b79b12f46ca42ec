package app.feed.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.Article
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import extras.ArticleExtraListener
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager

/**
 * Base of the feed rows' view holders. The adapter calls [bind] with the row (an article card, an
 * article group, a header …) and the feed's callbacks, and [recycle] when the row view is
 * recycled. A holder overrides [bind] or, in the group holders, [bindArticles]; its recycle hook
 * is [recycle], [clear], [unbind] or [onRecycle], each of which the one before falls through to.
 */
abstract class BaseArticleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** View laid over the row (e.g. a highlight); the adapter hides it when the row is detached. */
    var overlayView: View? = null

    /** Adapter position the holder was last bound at; -1 once the row is detached. */
    var boundPosition: Int = -1

    /**
     * Shows [model] in the row. [articlePreviewLayoutManager] gives the feed's card width and
     * layouts; [mode] is the feed the row is in. By default the group binding [bindArticles].
     */
    open fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        bindArticles(service, model, listener, extraListener, articlePreviewLayoutManager, mode)
    }

    /** Binds the articles of a group row into the slots of the layout; rows without any do nothing. */
    open fun bindArticles(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraInfoArticleListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
    }

    /** Releases what the last bind holds (listeners, loads, dialogs) when the row is recycled. */
    open fun recycle() {
        clear()
    }

    open fun clear() {
        unbind()
    }

    open fun unbind() {
        onRecycle()
    }

    open fun onRecycle() {
    }
}
