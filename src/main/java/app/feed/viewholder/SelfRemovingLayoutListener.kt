/*
 * Fills in the description once the title has been laid out, giving it the part of a fixed line
 * budget that the title leaves. On its first callback it unregisters itself from the title view,
 * so later layouts do not rerun it. It then sets the description's visibility, text and line
 * count, and posts an InvalidateRunnable one millisecond later to refresh the title, description,
 * footer and icon.
 */
package app.feed.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import model.Article
import app.feed.layout.ArticleLayoutUtils

class SelfRemovingLayoutListener(
    private val titleView: TextView,
    private val descriptionView: TextView?,
    view: View,
    private val footerView: View,
    private val iconView: ImageView,
    private val article: Article,
    private val maxLines: Int
) : View.OnLayoutChangeListener {

    private val visible: Boolean = true

    override fun onLayoutChange(
        v: View, left: Int, top: Int,
        right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {

        titleView.removeOnLayoutChangeListener(this)

        if (visible && descriptionView != null) {
            descriptionView.visibility = View.VISIBLE

            // For example, a maxLines of 5 with a 2-line title leaves 3 description lines.
            val lines = maxLines - titleView.lineCount

            descriptionView.text = article.getDescriptionText()
            descriptionView.maxLines = lines
            ArticleLayoutUtils.setMultiLine(descriptionView)

            // Post a delayed layout refresh
            titleView.postDelayed(InvalidateRunnable(titleView, descriptionView, footerView, iconView), 1)
        } else {
            descriptionView?.visibility = View.GONE

            // Post a delayed layout refresh
            titleView.postDelayed(InvalidateRunnable(titleView, descriptionView, footerView, iconView), 1)
        }
    }
}
