package com.evsanor.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import extras.ArticleExtraListener
import model.Article

/**
 * The small image of the issue page the shown article stands on, in the corner of the article
 * screens. A new page slides in from the side the reader moved to (from the right going forward,
 * from the left going back); the same page is not loaded again.
 */
class AnimatedPagePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val pageImage = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true
    }

    /** The page documents, for the screens that render pages from them. */
    var pdfDocumentController: ArticleExtraListener? = null
        private set

    /** The page image shown now (a file path or a URL), or null before the first page. */
    private var shownPage: String? = null

    /** The article whose page is shown. */
    private var article: Article? = null

    init {
        addView(pageImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setPdfDocumentController(controller: ArticleExtraListener?) {
        pdfDocumentController = controller
    }

    /**
     * Shows the page image [page] of [article]. With [animate] the image slides in from the right
     * when [forward], else from the left; without it the image is simply replaced. An empty or null
     * page keeps the image shown.
     */
    fun show(article: Article?, page: String?, forward: Boolean, animate: Boolean) {
        this.article = article
        if (page.isNullOrEmpty() || page == shownPage) {
            return
        }
        shownPage = page
        Glide.with(pageImage).load(page).into(pageImage)
        if (animate && width > 0) {
            pageImage.animate().cancel()
            pageImage.translationX = if (forward) width.toFloat() else -width.toFloat()
            pageImage.animate().translationX(0f).setDuration(SLIDE_DURATION).start()
        } else {
            pageImage.translationX = 0f
        }
    }

    /** The same as [show]: the page the article stands on. */
    fun showPage(article: Article?, page: String?, forward: Boolean, animate: Boolean) {
        show(article, page, forward, animate)
    }

    /**
     * Fades the preview from alpha [fromAlpha] to [toAlpha] over [duration] ms, then sets
     * [visibility]; a view already in that visibility only stops a running fade and takes full
     * alpha. Becoming visible, it is shown
     * first so the fade can be seen.
     */
    fun animateVisibility(visibility: Int, duration: Long, fromAlpha: Float, toAlpha: Float) {
        if (this.visibility == visibility) {
            animate().cancel()
            alpha = 1f
            return
        }
        animate().cancel()
        alpha = fromAlpha
        if (visibility == View.VISIBLE) {
            this.visibility = View.VISIBLE
        }
        animate().alpha(toAlpha).setDuration(duration).withEndAction {
            this.visibility = visibility
            alpha = 1f
        }.start()
    }

    /** The same as [animateVisibility]. */
    fun setVisibilityAnimated(visibility: Int, duration: Long, fromAlpha: Float, toAlpha: Float) {
        animateVisibility(visibility, duration, fromAlpha, toAlpha)
    }

    private companion object {
        const val SLIDE_DURATION = 300L
    }
}
