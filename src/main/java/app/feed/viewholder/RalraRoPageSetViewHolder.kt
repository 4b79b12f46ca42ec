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
 * The row of a saved page set in the feed (the article_flow_page_set layout): its title in
 * R.id.text, the row hidden when it has none.
 */
class RalraRoPageSetViewHolder(itemView: View) : BaseArticleHolder(itemView) {

    private val titleView: TextView? = itemView.findViewById(R.id.text)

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
