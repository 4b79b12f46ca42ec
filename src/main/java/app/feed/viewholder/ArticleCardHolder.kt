/*
 * Binds an article card that cannot be swiped, with title and description sharing a four-line
 * budget. bind lets the base class bind first. It then measures the title with a StaticLayout at
 * the card width minus 32 dp, caps the title at that line count, and gives the description the
 * remaining lines. reset clears the title layout so a recycled holder starts fresh.
 */
package app.feed.viewholder

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import app.feed.layout.ArticleLayoutUtils
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import listeners.ArticleListener
import items.ArticleItem
import app.reading.listeners.ReadingSource
import device.DeviceInfo
import kotlin.math.max
import kotlin.math.min

class ArticleCardHolder(view: View) : ArticleCardHolderBase(view) {

	override val isSwipeable: Boolean
		get() = false

	override fun reset() {
		super.reset()

		ArticleLayoutUtils.resetLayout(titleView)
	}

	override fun bind(articleCardView: ArticleItem, listener: ArticleListener, extraListener: ArticleExtraListener?,
	                  articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ReadingSource) {
		super.bind(articleCardView, listener, extraListener, articlePreviewLayoutManager, mode)

		val itemWidth = articleCardView.width - DeviceInfo.dpToPx(32)

		val descriptionView = descriptionView
		val titleView = titleView

		if (itemWidth > 0) {
			val article = articleCardView.article
			val title = article.getText(true)?.text.orEmpty()
			val titleLayout = StaticLayout(title, titleView.paint, itemWidth,
			                               Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)

			titleView.maxLines = min(4, titleLayout.lineCount)

			if (descriptionView != null) {
				// For example, a 3-line title leaves 1 description line, while a 6-line title is
				// capped at 4 and the description is hidden with its text set to null.
				val lines = max(0, 4 - titleLayout.lineCount)

				descriptionView.visibility = if (lines > 0) View.VISIBLE else View.GONE
				descriptionView.maxLines = lines

				ArticleLayoutUtils.setMultiLine(descriptionView)

				descriptionView.text = if (lines > 0) article.getDescriptionText() else null
			}
		}

		// This runs even when the width was not positive, so the card layout is still applied when
		// measuring was skipped.
		ArticleLayoutUtils.applyCardLayout(titleView, null, collapsed, descriptionView)
	}

	companion object {
		internal const val VIEW_TYPE = 0
	}
}
