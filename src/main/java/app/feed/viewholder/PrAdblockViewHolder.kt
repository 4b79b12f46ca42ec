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
 * The row that asks a reader who blocks ads to allow them (the pr_adblock layout): the layout's
 * text, with the row's own title in R.id.text when it brings one.
 */
class PrAdblockViewHolder(itemView: View) : BaseArticleHolder(itemView) {

    private val textView: TextView? = itemView.findViewById(R.id.text)
    private val defaultText: CharSequence? = textView?.text

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        val title = model.getTitle()
        if (!title.isNullOrEmpty()) {
            textView?.text = title
        } else {
            textView?.text = defaultText
        }
    }
}
