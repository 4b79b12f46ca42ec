package app.feed.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.evsanor.android.core.catalog.Publication
import com.nacion2.xalokpaper2.R
import items.ArticleItem
import listeners.ArticleListener
import model.Article

/**
 * Fills one article slot of a feed card or group layout: the title (R.id.article_title), the
 * summary (R.id.article_summary), the image (R.id.article_image) and the source line
 * (R.id.article_source), each only when the slot has that view, and opens the article on a click
 * on the slot.
 *
 * The numbers the group holders pass (a type, a line count, a size or a variant) are the slot's
 * text budget: the lines the title and the summary share, the title taking the first half (at
 * most [TITLE_LINES]) and the summary what is left. The plain binding has a budget of
 * [DEFAULT_LINES]. An item's layout hints decide whether the summary shows: a slot whose hints
 * say it is not expandable shows the title alone, over the whole budget.
 */
object ArticleBinder {

    /** Text lines of a slot bound without a budget of its own. */
    const val DEFAULT_LINES = 4

    /** Most lines the title takes when a summary shares the budget. */
    const val TITLE_LINES = 4

    /** Text lines of a compact slot. */
    const val COMPACT_LINES = 2

    /** The plain slot binding, with the item's layout hints [extra]. */
    fun bindArticle(listener: ArticleListener, view: View, extra: ArticleItem.Meta?, article: Article) {
        fill(listener, view, article, DEFAULT_LINES, extra.showsSummary(), showImage = true, showSource = true)
    }

    /** A slot of the given [type]: the type is its text budget in lines. */
    fun bindArticleWithType(listener: ArticleListener, view: View, meta: ArticleItem.Meta?, type: Int, article: Article) {
        fill(listener, view, article, type, meta.showsSummary(), showImage = true, showSource = true)
    }

    /** A slot with a text budget of [lines]. */
    fun bindArticleLines(listener: ArticleListener, view: View, meta: ArticleItem.Meta?, lines: Int, article: Article) {
        fill(listener, view, article, lines, meta.showsSummary(), showImage = true, showSource = true)
    }

    /** A slot of a fixed [size], its text budget in lines, as the list holders bind every slot. */
    fun bindSizedArticle(listener: ArticleListener, view: View, article: Article, extra: ArticleItem.Meta?, size: Int) {
        fill(listener, view, article, size, extra.showsSummary(), showImage = true, showSource = true)
    }

    /**
     * The plain binding by the item's [style]: 0 (the default) shows the image, any other style
     * is a text-only slot.
     */
    fun bind(listener: ArticleListener, view: View, article: Article, style: Int) {
        fill(listener, view, article, DEFAULT_LINES, showSummary = true, showImage = style == 0, showSource = true)
    }

    /** The lead slot of a featured group: a text budget of [lines], the image as [style] says. */
    fun bindFeatured(listener: ArticleListener, view: View, article: Article, lines: Int, style: Int) {
        fill(listener, view, article, lines, showSummary = true, showImage = style == 0, showSource = true)
    }

    /** The slot as the item's [options] ask: without image, summary or source, or compact. */
    fun setBrandStyle(listener: ArticleListener, view: View, article: Article, options: ArticleItem.Options) {
        setBrandStyleWithVariant(listener, view, article, DEFAULT_LINES, options)
    }

    /** Like [setBrandStyle] with a text budget of [variant] lines (unless compact). */
    fun setBrandStyleWithVariant(listener: ArticleListener, view: View, article: Article, variant: Int,
                                       options: ArticleItem.Options) {
        fill(listener, view, article, if (options.compact) COMPACT_LINES else variant,
                showSummary = !options.hideSummary, showImage = !options.hideImage, showSource = !options.hideSource)
    }

    /**
     * Shows the date of [publication]'s newest issue in [view] (the collection screen's toolbar
     * title), in the reader's medium date format; a publication without a date leaves it as it is.
     * The date is at hand, so nothing is added to [disposables].
     */
    fun setDate(disposables: io.reactivex.disposables.CompositeDisposable, publication: Publication, view: TextView) {
        val date = publication.latestIssueDate ?: return
        view.text = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(date)
    }

    /** A slot without hints shows its summary; one with hints only when it is expandable. */
    private fun ArticleItem.Meta?.showsSummary(): Boolean = this == null || expandable

    private fun fill(listener: ArticleListener, view: View, article: Article, lines: Int,
                     showSummary: Boolean, showImage: Boolean, showSource: Boolean) {
        val budget = lines.coerceAtLeast(1)
        val summaryText = if (showSummary) article.getDescription()?.trim().orEmpty() else ""
        val titleLines = if (summaryText.isEmpty()) budget else ((budget + 1) / 2).coerceAtMost(TITLE_LINES)
        val summaryLines = budget - titleLines

        view.findViewById<TextView>(R.id.article_title)?.let { title ->
            val text = article.getTitle(true)?.text
            title.text = text
            title.maxLines = titleLines
            title.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.article_summary)?.let { summary ->
            val shown = summaryLines > 0 && summaryText.isNotEmpty()
            summary.text = if (shown) summaryText else null
            summary.maxLines = summaryLines.coerceAtLeast(1)
            summary.visibility = if (shown) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.article_source)?.let { source ->
            val text = if (showSource) article.serviceName() ?: article.section?.name else null
            source.text = text
            source.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<ImageView>(R.id.article_image)?.let { image ->
            val url = if (showImage) article.getThumbnail(true)?.url else null
            if (url.isNullOrEmpty()) {
                Glide.with(image).clear(image)
                image.setImageDrawable(null)
                image.visibility = View.GONE
            } else {
                image.visibility = View.VISIBLE
                Glide.with(image).load(url).into(image)
            }
        }
        view.setOnClickListener { listener.onArticleClick(article, it) }
    }
}
