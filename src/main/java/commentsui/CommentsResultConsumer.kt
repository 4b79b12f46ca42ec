package commentsui

import app.comments.model.Comment
import app.comments.model.CommentData
import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView
import io.reactivex.functions.Consumer
import android.view.View

/**
 * The comment thread loaded for a thread view ([kind] 0): the view shows it and scrolls to the
 * [comment] that was asked for (the thread's top when it is not in it).
 */
class CommentsResultConsumer(
    private val kind: Int,
    private val view: CommentsThreadView,
    private val comment: Comment?
) : Consumer<CommentData> {

    override fun accept(data: CommentData) {
        view.commentData = data
        view.hideProgress()
        view.loadingView.visibility = View.GONE
        view.recyclerView.adapter?.notifyDataSetChanged()
        val position = data.comments.indexOfFirst { it.commentId != null && it.commentId == comment?.commentId }
        if (position >= 0) {
            view.recyclerView.scrollToPosition(position)
        } else {
            view.recyclerView.scrollToPosition(0)
        }
    }
}
