/*
 * Reacts to layout changes on a tablet search holder by recomputing the description's line count
 * and reloading its source icon. It then posts a LayoutRefresher to run one millisecond later.
 */
package app.feed.viewholder

import android.view.View
import items.ArticleItem
import kotlin.jvm.internal.Ref
import kotlin.math.max

class DescriptionLayoutListener(private val descriptionLayoutState: Ref.ObjectRef<ArticleCardHolderBase.LayoutState>,
                                private val holder: SearchTabletArticleHolder,
                                private val articleCard: ArticleItem) : View.OnLayoutChangeListener {

	override fun onLayoutChange(v: View?, left: Int, top: Int,
	                            right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
		val state = ArticleCardHolderBase.LayoutState(left, top, right, bottom,
		                                              oldLeft, oldTop, oldRight, oldBottom)

		// Equal bounds mean nothing moved, so returning here keeps the layout pass triggered by
		// the posted refresh from repeating this work.
		if (state == descriptionLayoutState.element) {
			return
		}

		descriptionLayoutState.element = state

		holder.descriptionView?.let {
			// Title and description share five lines here, so a 2-line title leaves 3 for the
			// description.
			it.maxLines = max(0, 5 - holder.titleView.lineCount)
			ArticleCardHolderBase.loadSourceIcon(it, articleCard.article)
		}

		// Post a delayed layout refresh
		holder.titleView.postDelayed(LayoutRefresher(holder), 1)
	}
}
