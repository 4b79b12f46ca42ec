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
import feeditems.SectionHeader

/**
 * The row closing a home feed section (feeditems.SectionHeader, the section_header layout): the
 * section's title in R.id.section_header_title; a row without a known section shows no title.
 */
class SectionHeaderViewHolder(itemView: View) : BaseArticleHolder(itemView) {

    private val titleView: TextView? = itemView.findViewById(R.id.section_header_title)

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        val title = (model as SectionHeader).getTitle()
        titleView?.text = title
        titleView?.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun recycle() {
        titleView?.text = null
    }
}
