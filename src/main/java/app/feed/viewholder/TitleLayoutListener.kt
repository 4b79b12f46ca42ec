/*
 * After the phone search holder's description is laid out, splits its four-line budget with the
 * title and sizes the footer to fit. Repeated identical bounds are skipped. Otherwise it sets the
 * description's lines and reloads the source icon. For multi-line holders with an icon, it
 * measures title and description at the holder's text width to get the footer height. It ends by
 * posting a LayoutRunnable one millisecond later.
 */
package app.feed.viewholder

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import app.feed.layout.LayoutRunnable
import items.ArticleItem
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class TitleLayoutListener(private val layoutState: Ref.ObjectRef<ArticleCardHolderBase.LayoutState>,
                          private val holder: SearchPhoneArticleHolder,
                          private val articleCard: ArticleItem) : View.OnLayoutChangeListener {

	override fun onLayoutChange(v: View, left: Int, top: Int,
	                            right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
		val state = ArticleCardHolderBase.LayoutState(left, top, right, bottom,
		                                              oldLeft, oldTop, oldRight, oldBottom)

		if (state == layoutState.element) {
			return
		}

		layoutState.element = state

		// For example, a 3-line title leaves 1 description line, and 4 or more leave 0.
		val lines = max(0, 4 - holder.titleView.lineCount)

		holder.descriptionView?.let { descriptionView ->
			descriptionView.maxLines = lines
			ArticleCardHolderBase.loadSourceIcon(descriptionView, articleCard.article)

			if (holder.isMultiLine) {
				val titleView = holder.titleView
				val titleLayout = StaticLayout(titleView.text, titleView.paint, holder.textWidth,
				                               Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true)
				val titleLines = min(titleView.maxLines, titleLayout.lineCount)
				holder.iconView?.let { iconView ->
					val iconLayoutParams = iconView.layoutParams as ViewGroup.MarginLayoutParams
					// The icon block height is the bottom of the last visible title line plus the
					// icon's height and bottom margin, for example 120 + 48 + 8 = 176 px.
					val iconHeight = titleLayout.getLineBottom(titleLines - 1) + iconLayoutParams.height + iconLayoutParams.bottomMargin

					val descriptionText = descriptionView.text
					if (descriptionText != null && descriptionText.isNotEmpty()) {
						val descriptionLayout = StaticLayout(descriptionView.text, descriptionView.paint, holder.textWidth,
						                                     Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true)
						val descriptionLines = min(descriptionView.maxLines, descriptionView.lineCount)
						val descriptionHeight = descriptionLayout.getLineBottom(descriptionLines - 1)
						// The footer height becomes the icon block plus the bottom of the last
						// description line counted. An empty or null description leaves just the
						// icon block.
						holder.footerView?.layoutParams?.height = iconHeight + descriptionHeight
					} else {
						holder.footerView?.layoutParams?.height = iconHeight
					}
				}
			}
		}

		// Post a delayed layout refresh
		holder.titleView.postDelayed(LayoutRunnable(2, holder), 1)
	}
}
