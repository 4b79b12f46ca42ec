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
 * each bound by [CommentViewConsumer] with the thread's [flags] and [viewMode]. Its New comment
 * button and each row's reply ask the [listener] for the add-comment flow, which is laid over the
 * thread ([viewSwitcher], [addCommentView], [postButton], [toolbarTitle] are that flow's views).
 */
class RawCommentsThreadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseCommentsThreadView(context, attrs) {

    /** How the rows are drawn (CommentViewHolder.FLAG_*), and the screen's view mode. */
    @JvmField var flags: Int = 0
    @JvmField var viewMode: Int = 0

    /** Opens the add-comment flow: a new comment (null), or mode 100004 a reply to the comment. */
    interface Listener {
        fun showAddComment(comment: app.comments.model.Comment?, mode: Int)
    }

    @JvmField var listener: Listener? = null

    /** The views of the add-comment flow laid over the thread, once it was opened. */
    @JvmField var viewSwitcher: android.widget.ViewFlipper? = null
    @JvmField var addCommentView: AddCommentView? = null
    @JvmField var postButton: android.widget.TextView? = null
    @JvmField var toolbarTitle: android.widget.TextView? = null

    /** The thread the form posts to ([commentData], which the loads fill in place). */
    @JvmField val commentsThread = commentData

    /** The form's text: Post is enabled only while it holds more than blanks (an empty comment is not posted). */
    @JvmField val addCommentListener = object : AddCommentView.Listener {
        override fun onTextChanged(text: CharSequence) {
            postButton?.isEnabled = text.isNotBlank()
        }
    }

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
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        val newComment = android.widget.Button(context)
        newComment.setText(R.string.new_comment)
        newComment.setOnClickListener { listener?.showAddComment(null, 0) }
        column.addView(newComment)
        column.addView(container)
        val scroll = NestedScrollView(context)
        scroll.addView(column)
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
            holder.replyView.setOnClickListener { listener?.showAddComment(commentData.comments[i], 100004) }
            holder.itemView.setOnLongClickListener { showCommentActions(commentData.comments[i]); true }
        }
    }

    /**
     * A comment's actions (a long press on it): Report asks for the reason (the items in the order
     * of ReasonNames) and reports it; Delete asks first and deletes it.
     */
    fun showCommentActions(comment: app.comments.model.Comment) {
        val actions = arrayOf(context.getString(R.string.comment_report), context.getString(R.string.comment_delete))
        android.app.AlertDialog.Builder(context).setItems(actions) { _, which ->
            if (which == 0) {
                val reasons = Array(5) { app.catalog.ReasonNames.reasonNames.get(it) }
                android.app.AlertDialog.Builder(context)
                    .setItems(reasons, app.comments.listeners.AbuseReportClickListener(this, comment)).show()
            } else {
                android.app.AlertDialog.Builder(context).setMessage(R.string.comment_delete_confirm)
                    .setPositiveButton(R.string.comment_delete, app.comments.listeners.DeleteCommentClickListener(
                        this, app.collections2.CollectionsFragment.CommentWrapper(comment)))
                    .setNegativeButton(android.R.string.cancel, null).show()
            }
        }.show()
    }
}
