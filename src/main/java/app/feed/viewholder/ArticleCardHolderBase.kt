package app.feed.viewholder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.view.doOnLayout
import app.feed.model.Article
import app.reading.listeners.ReadingSource
import com.bumptech.glide.Glide
import com.evsanor.android.core.Service
import com.nacion2.xalokpaper2.R
import extras.ArticleExtraListener
import items.ArticleItem
import listeners.ArticleListener
import model.ArticleImage
import preview.ArticlePreviewLayoutManager

/**
 * Holder of a single-article card of the feed (an [ArticleItem]): title, summary (the
 * description), source line, source icon and image, the whole card opening the article.
 *
 * A bind resets the views, fills the texts, sizes and loads the image and then refreshes the
 * layout. The subclasses adjust it through the hooks: [reset]/[resetViews], [bind]/[bindArticle],
 * the image's layout params ([getImageLayoutParams], [imageLayoutParams] or [createLayoutParams])
 * and height ([adjustHeight]), whether the card may expand ([isExpandable], [allowsExpand]) or
 * collapse ([allowsCollapse]) and [refreshContent]. A card is collapsed (title only) unless its
 * item's hints make it expandable and the card allows that, or the card never collapses.
 */
open class ArticleCardHolderBase(itemView: View) : BaseArticleHolder(itemView) {

    @JvmField
    val titleView: TextView = itemView.findViewById(R.id.article_title)

    /** The summary under the title; the same view as [summaryView]. */
    @JvmField
    val descriptionView: TextView? = itemView.findViewById(R.id.article_summary)

    @JvmField
    val summaryView: TextView? = descriptionView

    /** The source line (publication or section). */
    @JvmField
    val metaView: TextView? = itemView.findViewById(R.id.article_source)

    @JvmField
    val imageView: ImageView? = itemView.findViewById(R.id.article_image)

    @JvmField
    val iconView: ImageView? = itemView.findViewById(R.id.article_source_icon)

    @JvmField
    val footerView: View? = itemView.findViewById(R.id.article_footer)

    @JvmField
    val containerView: View? = itemView.findViewById(R.id.article_container)

    /** The view whose click opens the article: the whole card. */
    @JvmField
    val clickTarget: View = itemView

    /** The item of the last bind; null before the first and after recycling. */
    var boundItem: ArticleItem? = null

    /** Whether the last bind showed the title alone. */
    var collapsed: Boolean = false

    /** Whether the card can be swiped away from the feed. */
    open val isSwipeable: Boolean
        get() = true

    /** Whether the card may show its summary when its item's hints make it expandable. */
    open val isExpandable: Boolean
        get() = allowsExpand()

    /** Whether the card stays in place at the top of the feed. */
    open val isPinned: Boolean
        get() = false

    open fun allowsExpand(): Boolean = true

    /** Whether a card without expandable hints shows its title alone. */
    open fun allowsCollapse(): Boolean = true

    /** Wires the card once after it is created: a click on [clickTarget] opens the bound article. */
    fun initViews() {
        clickTarget.setOnClickListener { view ->
            val item = boundItem ?: return@setOnClickListener
            listener?.onArticleClick(item.article, view)
        }
    }

    private var listener: ArticleListener? = null

    /** The feed's bind: the row must be an [ArticleItem]. */
    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        bind(model as ArticleItem, listener, extraListener, articlePreviewLayoutManager, mode)
    }

    open fun bind(articleCardView: ArticleItem, listener: ArticleListener, extraListener: ArticleExtraListener?,
                  articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
        bindArticle(articleCardView, listener, extraListener, articlePreviewLayoutManager, mode)
    }

    /** Fills the card from [item]; [layoutManager] gives the preview image and the screen height. */
    open fun bindArticle(item: ArticleItem, listener: ArticleListener, extraListener: ArticleExtraListener?,
                         layoutManager: ArticlePreviewLayoutManager, source: ReadingSource) {
        boundItem = item
        this.listener = listener
        reset()
        val content = item.content ?: item.article
        collapsed = allowsCollapse() && !(item.meta?.expandable == true && isExpandable)

        val title = content.getTitle(true)?.text
        titleView.text = title
        titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE

        descriptionView?.let {
            val description = if (collapsed) null else content.getDescription()
            it.text = description
            it.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        metaView?.let {
            val name = item.article.serviceName() ?: item.article.section?.name
            it.text = name
            it.visibility = if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        imageView?.let { image ->
            val bestImage = item.article.image ?: layoutManager.resolveImage(item.article)
            if (bestImage == null || bestImage.url.isNullOrEmpty() || hasNoImage()) {
                image.visibility = View.GONE
            } else {
                // the image is sized to the card's width, which the card has once it is laid out
                itemView.doOnLayout {
                    getImageLayoutParams(item.width, bestImage)?.let { image.layoutParams = it }
                    adjustHeight(extraListener, layoutManager, bestImage)
                }
                image.visibility = View.VISIBLE
                Glide.with(image).load(bestImage.url).into(image)
            }
        }

        clickTarget.setOnClickListener { listener.onArticleClick(item.article, it) }
        refreshContent()
    }

    /** Whether the bound article has no image to show. */
    open fun hasNoImage(): Boolean = boundItem?.article?.getThumbnail(true) == null &&
            boundItem?.article?.image == null

    /** Layout params of the image for a card [width] pixels wide; null keeps the current ones. */
    open fun getImageLayoutParams(width: Int, imageData: ArticleImage): ViewGroup.LayoutParams? =
        imageLayoutParams(width, imageData)

    open fun imageLayoutParams(width: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? =
        createLayoutParams(0, bestImage)

    /**
     * Layout params of image [index] of the card: by default as wide as the card's inner width at
     * 3:2, e.g. 1080 - 2 * 24 = 1032 wide gives 688 high. Null before the card has a width.
     */
    open fun createLayoutParams(index: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        val image = imageView ?: return null
        val width = (boundItem?.width ?: 0).takeIf { it > 0 } ?: itemView.width
        val inner = width - itemView.paddingLeft - itemView.paddingRight
        if (inner <= 0) {
            return null
        }
        return (image.layoutParams ?: ViewGroup.LayoutParams(inner, inner * 2 / 3)).apply {
            this.width = inner
            height = inner * 2 / 3
        }
    }

    /** Caps the image at half the usable screen height, e.g. 1000 on a 2000 pixel screen. */
    open fun adjustHeight(extraListener: ArticleExtraListener?, preparer: ArticlePreviewLayoutManager,
                          imageData: ArticleImage) {
        val params = imageView?.layoutParams ?: return
        val max = preparer.height / 2
        if (max > 0 && params.height > max) {
            params.height = max
        }
    }

    /** Empties the card before a bind: no texts, no line limits, every view shown, no image. */
    open fun reset() {
        resetViews()
    }

    open fun resetViews() {
        for (view in listOfNotNull(titleView, descriptionView, metaView)) {
            view.text = null
            view.maxLines = Int.MAX_VALUE
            view.visibility = View.VISIBLE
        }
        imageView?.let {
            Glide.with(it).clear(it)
            it.setImageDrawable(null)
        }
    }

    /** Lays the texts, footer and image out again once line limits and sizes have changed. */
    @CallSuper
    open fun refreshContent() {
        for (view in listOfNotNull(titleView, descriptionView, footerView, imageView)) {
            view.invalidate()
            view.requestLayout()
        }
    }

    override fun recycle() {
        // The application's request manager: the holder may be recycled after its activity is destroyed.
        imageView?.let { Glide.with(it.context.applicationContext).clear(it) }
        boundItem = null
        listener = null
        super.recycle()
    }

    /** Bounds of a view at one layout pass and the pass before, to tell whether a layout changed. */
    data class LayoutState(
        val left: Int = 0,
        val top: Int = 0,
        val right: Int = 0,
        val bottom: Int = 0,
        val oldLeft: Int = 0,
        val oldTop: Int = 0,
        val oldRight: Int = 0,
        val oldBottom: Int = 0,
    )

    companion object {
        /**
         * Marks the source of [article] (its publication, else its section) at the start of the
         * description [view], in bold. Called again after each layout change: the text is rebuilt
         * from the article, so the mark appears once. An empty description stays empty.
         */
        @JvmStatic
        fun loadSourceIcon(view: TextView, article: model.Article) {
            val description = view.text?.toString().orEmpty()
            val source = article.serviceName() ?: article.section?.name
            if (description.isEmpty() || source.isNullOrEmpty()) {
                return
            }
            val prefix = "$source · "
            val body = description.removePrefix(prefix)
            val text = SpannableStringBuilder(prefix).append(body)
            text.setSpan(StyleSpan(Typeface.BOLD), 0, source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = text
        }
    }
}
