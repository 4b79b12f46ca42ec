package preview

import android.content.Context
import model.Article
import model.ArticleImage

/**
 * Chooses how article previews are laid out in the feeds, for a screen of [width] x [height]
 * pixels (the usable display: the DI factories pass the display size less the status bar). The
 * feed adapter asks it once per article for the card layout ([layoutFor]) and reads [width] to
 * size full-row cards (half of it for a card in a pair); the feeds ask it for the preview image
 * of an article that came without one ([resolveImage]).
 *
 * A size of 0 (the collection and home screens build it before anything is measured) stands for
 * the display size of [context].
 */
open class ArticlePreviewLayoutManager(context: Context, width: Int, height: Int) {

    /** Width in pixels a full-row card is laid out in. */
    @JvmField
    val width: Int = if (width > 0) width else context.resources.displayMetrics.widthPixels

    /** Usable screen height in pixels; cards and thumbnails are capped by parts of it. */
    @JvmField
    val height: Int = if (height > 0) height else context.resources.displayMetrics.heightPixels

    /** Width in pixels at and above which a full-row card shows its image above the title. */
    private val wideCardWidth: Int = (WIDE_CARD_DP * context.resources.displayMetrics.density).toInt()

    /**
     * The preview layout of [article]'s card: [PreviewLayout.TEXT] when it has no image (its own
     * or, as [resolveImage] finds, one of its images or its nested articles'), otherwise
     * [PreviewLayout.IMAGE_TOP] on a wide screen (a row of at least 600dp) and
     * [PreviewLayout.IMAGE_SIDE], a thumbnail beside the title, on a narrow one. The adapter keeps
     * the answer in Article.previewLayout, so it is asked once per article.
     */
    open fun layoutFor(article: Article): PreviewLayout {
        if (resolveImage(article) == null) {
            return PreviewLayout.TEXT
        }
        return if (width >= wideCardWidth) PreviewLayout.IMAGE_TOP else PreviewLayout.IMAGE_SIDE
    }

    /**
     * The image to show for [article] in a feed: its own image, else the first of its images with
     * an address, else the first such image of its nested articles (sidebars, boxes). Null when
     * there is none, so the feed can try again on a later page.
     */
    fun resolveImage(article: Article): ArticleImage? {
        article.image?.let { if (!it.url.isNullOrEmpty()) return it }
        article.images?.firstOrNull { !it.url.isNullOrEmpty() }?.let { return it }
        article.children?.forEach { child ->
            if (child !== article) {
                resolveImage(child)?.let { return it }
            }
        }
        return null
    }

    /** How an article preview card is laid out. */
    enum class PreviewLayout {
        /** Title and summary only: the article has no image. */
        TEXT,
        /** A small thumbnail beside the title (narrow screens). */
        IMAGE_SIDE,
        /** The image across the card above the title (wide screens). */
        IMAGE_TOP,
    }

    private companion object {
        const val WIDE_CARD_DP = 600
    }
}
