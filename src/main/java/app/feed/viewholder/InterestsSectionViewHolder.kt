package app.feed.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.Article
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import extras.ArticleExtraListener
import items.ArticleItem
import listeners.ArticleListener
import models.ArticleGroupItem
import preview.ArticlePreviewLayoutManager

/**
 * The interests row of the home feed (the article_homefeed_section_interests layout): the row's
 * title over a horizontal list ([recyclerView], whose [InterestsAdapter] the factory sets) of the
 * stories picked for the reader's interests. A group row lists its articles; any other row none.
 */
class InterestsSectionViewHolder(itemView: View) : BaseArticleHolder(itemView) {

    private val titleView: TextView? = itemView.findViewById(R.id.section_title)

    val recyclerView: RecyclerView = itemView.findViewById(R.id.interests_list)

    /** The stories the row lists, in order. */
    var items: List<ArticleItem> = emptyList()
        private set

    /** The feed's callbacks of the last bind; a click on a story opens it through them. */
    var listener: ArticleListener? = null
        private set

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        this.listener = listener
        titleView?.text = model.getTitle()
        items = (model as? ArticleGroupItem)?.items ?: emptyList()
        recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun recycle() {
        listener = null
        items = emptyList()
        recyclerView.adapter?.notifyDataSetChanged()
    }

    companion object {
        /** One pool of story views for every interests row, so rows scrolled in reuse them. */
        @JvmField
        val sharedPool = RecyclerView.RecycledViewPool()
    }
}
