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
 * The title row of a home feed section (feeditems.SectionTitle and the other section rows, the
 * article_homefeed_section layout): the row's title in R.id.section_title, the row hidden when it
 * has none.
 */
class SectionViewHolder(itemView: View) : BaseArticleHolder(itemView) {

    private val titleView: TextView? = itemView.findViewById(R.id.section_title)

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        val title = model.getTitle()
        titleView?.text = title
        itemView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun recycle() {
        titleView?.text = null
    }
}
