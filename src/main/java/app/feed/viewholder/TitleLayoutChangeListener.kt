/*
 * Handles layout changes on a tablet search holder. When the bounds differ from the last recorded
 * ones, it gives the description the lines left from a five-line budget, shows it, prepares its
 * layout and loads the source icon. It then attaches the holder's layout listener to the
 * description, caps the title at five lines, and posts a LayoutRefresher.
 */
package app.feed.viewholder

import android.view.View
import app.feed.layout.ArticleLayoutUtils
import items.ArticleItem
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

class TitleLayoutChangeListener(
    private val titleLayoutState: Ref.ObjectRef<ArticleCardHolderBase.LayoutState>,
    private val holder: SearchTabletArticleHolder,
    private val articleCard: ArticleItem
) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?, left: Int, top: Int,
        right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val state = ArticleCardHolderBase.LayoutState(
            left, top, right, bottom,
            oldLeft, oldTop, oldRight, oldBottom
        )

        // Comparing both the old and new bounds keeps the layout pass from the posted refresh from
        // repeating this work.
        if (state == titleLayoutState.element) {
            return  // Nothing changed.
        }

        titleLayoutState.element = state

        holder.descriptionView?.let {
            // For example, a 2-line title leaves 3 description lines, and 5 or more leave 0.
            val lines = max(0, 5 - holder.titleView.lineCount)
            it.maxLines = lines
            it.visibility = View.VISIBLE

            ArticleLayoutUtils.prepareLayout(it)
            ArticleCardHolderBase.loadSourceIcon(it, articleCard.article)
            it.addOnLayoutChangeListener(holder.layoutListener)
        }

        holder.titleView.maxLines = min(5, holder.titleView.lineCount)

        // Post a delayed layout refresh
        holder.titleView.postDelayed(LayoutRefresher(holder), 1)
    }
}
