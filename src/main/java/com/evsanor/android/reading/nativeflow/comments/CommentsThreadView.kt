package com.evsanor.android.reading.nativeflow.comments

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.viewholder.CommentViewHolder
import com.nacion2.xalokpaper2.R
import model.Article

/**
 * A comment thread shown on its own (in a popup or a dialog): the comments in a list, the form of
 * a new comment under them ([commentInput]); the [Listener] is told to close it, to sign in (to comment) or to open the commented article.
 */
class CommentsThreadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseCommentsThreadView(context, attrs) {

    interface Listener {
        fun openNavigation()

        fun onArticleSelected(article: Article)

        fun dismiss()
    }

    var listener: Listener? = null
        private set

    @JvmField val recyclerView = RecyclerView(context)

    /** Shown while the thread loads. */
    @JvmField val loadingView: View

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = CommentsAdapter()
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addOverlays()
        loadingView = android.widget.ProgressBar(context)
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        loadingView.visibility = GONE
    }

    /** The article whose thread is shown (the flow router's comment popup sets it before its load). */
    var article: Article? = null

    /**
     * The form of a new comment under the thread (the comments dialog hands it the attachment
     * the reader picked).
     */
    @JvmField val commentInput = AddCommentView(context)

    init {
        addView(commentInput, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM))
    }

    /** The comment the dialog was opened on (its link's), or null. */
    var openedComment: String? = null
        private set

    /**
     * Shows [article]'s thread from [service] (null: the app's default service) in the comments
     * dialog: the thread is loaded, and the form posts to the article.
     */
    fun bind(service: com.evsanor.android.core.Service?, article: Article, comment: String?) {
        this.article = article
        openedComment = comment
        if (service != null) {
            this.service = service
        }
        commentData.service = this.service
        commentData.articleId = article.id
        commentData.issueId = article.issue?.id
        commentInput.article = article
        load()
    }

    /** Loads an article's thread for the popups that show this view. */
    val commentsLoader = commentsui.CommentsLoader()

    /** Shows the loading state until the thread is in. */
    fun showLoading() {
        loadingView.visibility = VISIBLE
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** What a tap on the thread does: asks the listener to open the navigation. */
    val clickAction: Runnable = Runnable { listener?.openNavigation() }

    /**
     * Hands [action] to the view's message queue, where it runs on a later pass of the main loop;
     * false when the queue did not take it (the caller then runs it itself).
     */
    fun dispatchAction(action: Runnable): Boolean = post(action)

    override fun showComments() {
        loadingView.visibility = GONE
        recyclerView.adapter?.notifyDataSetChanged()
    }

    private inner class CommentsAdapter : RecyclerView.Adapter<CommentViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_item, parent, false))

        override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
            holder.bind(position, commentData.comments[position], 0, 0)
        }

        override fun getItemCount() = commentData.comments.size
    }
}
