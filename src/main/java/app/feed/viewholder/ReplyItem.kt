package app.feed.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.feed.model.Article
import app.reading.listeners.ReadingSource
import com.evsanor.android.core.Service
import com.nacion2.xalokpaper2.R
import extras.ArticleExtraListener
import listeners.ArticleListener
import model.ReplyModel
import preview.ArticlePreviewLayoutManager
import java.util.Date

/**
 * Holder of a section header row ([ReplyModel]): the section's title and its menu icon. Clicks
 * on the icon and on the title go to the [HeaderListener] given with [setClickListener], with
 * the section's type.
 */
open class ReplyItem(itemView: View) : BaseArticleHolder(itemView) {

    /** What a header's clicks do on the screen that shows it. */
    interface HeaderListener {
        /** The menu icon [view] of a [type] header was clicked. */
        fun onSectionMenuClicked(type: ReplyModel.ReplyAuthor, view: ImageView)

        /**
         * The title [view] of a [type] header was clicked: opens its issue, the one of [cid] at
         * [date] when the header names one (null: the section's own choice).
         */
        fun openIssue(type: ReplyModel.ReplyAuthor, view: TextView, cid: String?, date: Date?)
    }

    private val titleView: TextView? = itemView.findViewById(R.id.section_header_title)
    private val iconView: ImageView? = itemView.findViewById(R.id.section_header_icon)

    private var type: ReplyModel.ReplyAuthor? = null
    private var headerListener: HeaderListener? = null

    /** The row must be a [ReplyModel]. */
    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        extraListener: ArticleExtraListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        bindHeader(service, model as ReplyModel, listener, articlePreviewLayoutManager, mode)
    }

    /** Shows the header [comment]: its title, and its clicks reported with its type. */
    open fun bindHeader(
        service: Service,
        comment: ReplyModel,
        listener: ArticleListener,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: ReadingSource,
    ) {
        type = comment.type
        setHeader(comment.title, listener)
    }

    /** Shows [title] (hidden when there is none). The feed's [listener] gets no header clicks. */
    fun setHeader(title: String?, listener: ArticleListener) {
        titleView?.let {
            it.text = title
            it.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** Shows the menu icon [resId]; 0 hides it. */
    fun setIcon(resId: Int) {
        iconView?.let {
            if (resId == 0) {
                it.setImageDrawable(null)
                it.visibility = View.GONE
            } else {
                it.setImageResource(resId)
                it.visibility = View.VISIBLE
            }
        }
    }

    /** Marks the menu icon as open (its popup showing) or not. */
    fun setExpanded(expanded: Boolean) {
        iconView?.isActivated = expanded
    }

    /** Sends the header's clicks to [listener] as clicks of a [type] header. */
    fun setClickListener(type: ReplyModel.ReplyAuthor, listener: HeaderListener) {
        this.type = type
        headerListener = listener
        iconView?.setOnClickListener { view ->
            val current = this.type ?: return@setOnClickListener
            headerListener?.onSectionMenuClicked(current, view as ImageView)
        }
        titleView?.setOnClickListener { view ->
            val current = this.type ?: return@setOnClickListener
            headerListener?.openIssue(current, view as TextView, null, null)
        }
    }

    override fun unbind() {
        iconView?.isActivated = false
    }

    /** Builds the header holders of the feed adapters. */
    object Factory {
        /** A header holder over a new header row of [parent]. */
        fun create(parent: ViewGroup?): ReplyItem = from(requireNotNull(parent))
    }

    companion object {
        /** A header holder over a new header row (title and menu icon) of [parent]. */
        @JvmStatic
        fun from(parent: ViewGroup): ReplyItem =
            ReplyItem(LayoutInflater.from(parent.context).inflate(R.layout.rss_section_header, parent, false))
    }
}
