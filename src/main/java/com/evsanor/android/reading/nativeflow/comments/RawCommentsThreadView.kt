package com.evsanor.android.reading.nativeflow.comments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.authorization.CommentViewConsumer
import app.feed.viewholder.CommentViewHolder
import com.nacion2.xalokpaper2.R

/**
 * A comment thread laid out as a plain column (inside an article's page): one row per comment,
 * each bound by [CommentViewConsumer] with the thread's [flags] and [viewMode].
 */
class RawCommentsThreadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseCommentsThreadView(context, attrs) {

    /** How the rows are drawn (CommentViewHolder.FLAG_*), and the screen's view mode. */
    @JvmField var flags: Int = 0
    @JvmField var viewMode: Int = 0

    /** The rows of the comments. */
    @JvmField val container = LinearLayout(context)

    /** How many views are the thread's own (its list and overlays); views laid over them come after. */
    private var ownChildCount = 0

    /**
     * Closes what is laid over the thread (the add-comment flow, whose back button runs this): the
     * views added after the thread's own are removed, so the thread shows again.
     */
    @JvmField val pendingAction = Runnable {
        while (childCount > ownChildCount) {
            removeViewAt(childCount - 1)
        }
    }

    init {
        container.orientation = LinearLayout.VERTICAL
        val scroll = NestedScrollView(context)
        scroll.addView(container)
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addOverlays()
        ownChildCount = childCount
    }

    override fun showComments() {
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        val bind = CommentViewConsumer(1, this)
        for (i in commentData.comments.indices) {
            val holder = CommentViewHolder(inflater.inflate(R.layout.comment_item, container, false))
            bind.accept(android.util.Pair(i, holder))
        }
    }
}
