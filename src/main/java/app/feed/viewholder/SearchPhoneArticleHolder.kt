/*
 * Binds a phone search result card whose title and description share four lines beside a footer.
 * bind computes the text width before binding the base, then measures the title at that width and
 * splits the line budget. It also installs a TitleLayoutListener on the description, which
 * re-splits the lines and sizes the footer after layout. An attach listener removes that layout
 * listener when the description detaches. Swiping, expanding and pinning are all switched off.
 */
package app.feed.viewholder

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import model.ArticleImage
import app.feed.layout.ArticleLayoutUtils
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import listeners.ArticleListener
import items.ArticleItem
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class SearchPhoneArticleHolder(itemView: View) : ArticleCardHolderBase(itemView) {
	/**
	 * This is the width available to title text. It stays 0 until a bind with a footer view
	 * computes it, and TitleLayoutListener also reads it.
	 */
	var textWidth: Int = 0
	val isMultiLine: Boolean = true
	var layoutListener: TitleLayoutListener? = null

	override val isSwipeable: Boolean
		get() = false

	override val isExpandable: Boolean
		get() = false

	override val isPinned: Boolean
		get() = false

	override fun reset() {
		super.reset()

		ArticleLayoutUtils.resetLayout(titleView)
	}

	override fun bind(articleCardView: ArticleItem, listener: ArticleListener, extraListener: ArticleExtraListener?,
	                  articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
		footerView?.let { footer ->
			val parent = footer.parent as ViewGroup
			val parentLayoutParams = parent.layoutParams as ViewGroup.MarginLayoutParams
			val layoutParams = footer.layoutParams as ViewGroup.MarginLayoutParams
			// For example, a 1080 card width, 300 footer width, 16 parent left margin and 24
			// horizontal margin give 1080 − 300 − 16 − 48 = 716. A negative result is clamped to 0
			// below.
			textWidth = articleCardView.width - layoutParams.width - parentLayoutParams.leftMargin -
					itemView.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2

			if (textWidth < 0) {
				textWidth = 0
			}
		}
		super.bind(articleCardView, listener, extraListener, articlePreviewLayoutManager, mode)

		val article = articleCardView.article
		val title = article.getText(true)?.text.orEmpty()

		val titleLayout = StaticLayout(title, titleView.paint, textWidth,
		                               Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true)
		titleView.maxLines = min(4, titleLayout.lineCount)

		descriptionView?.let { description ->
			description.maxLines = max(0, 4 - titleLayout.lineCount)
			description.visibility = View.VISIBLE

			ArticleLayoutUtils.prepareLayout(description)

			loadSourceIcon(description, article)
			// A new state object is made on each bind, so the listener's comparisons start from a
			// default LayoutState rather than from a previous bind's bounds.
			val descriptionLayoutState = Ref.ObjectRef<LayoutState>().apply {
				element = LayoutState()
			}
			layoutListener = TitleLayoutListener(descriptionLayoutState, this, articleCardView)
			description.addOnLayoutChangeListener(layoutListener)

			description.addOnAttachStateChangeListener(HolderAttachListener(this))
		}
	}

	override fun createLayoutParams(index: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
		return footerView?.layoutParams
	}

	companion object {
		internal const val PHONE_VIEW_TYPE = 0
	}
}
