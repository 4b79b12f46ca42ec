package app.feed.viewholder

import android.view.View
import android.widget.TextView
import app.feed.model.Article
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import extras.ArticleExtraListener
import listeners.ArticleListener
import preview.ArticlePreviewLayoutManager

/**
 * The row that continues a home feed section after a break (the
 * article_homefeed_section_continue layout): the section's title in R.id.section_title under the
 * "continued" label the layout shows.
 */
class ContinueSectionViewHolder(itemView: View) : BaseArticleHolder(itemView) {

    private val titleView: TextView? = itemView.findViewById(R.id.section_title)

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        titleView?.text = model.getTitle()
    }

    override fun recycle() {
        titleView?.text = null
    }
}
