/*
 * Deletes a comment after the user confirms in a dialog, showing progress on the thread view
 * first. Online, it posts a form-encoded request to articlecomments/DeleteComment. Offline, it
 * runs DeleteCommentRequest as an Action. Both paths yield a Single observed on the main thread:
 * its success goes to PopupHost and its error goes to NotificationConsumer.
 */
package app.comments.listeners

import android.content.DialogInterface
import app.collections2.CollectionsFragment
import app.collections.store.DeleteCommentRequest
import app.downloading.NotificationConsumer
import app.ui2.NetworkUtils
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView
import java.net.URLEncoder

class DeleteCommentClickListener(private val threadView: BaseCommentsThreadView, private val commentItem: CollectionsFragment.CommentWrapper) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        threadView.showProgress()
        with (threadView) {
            val issueId = commentData.issueId
            val articleId = commentData.articleId
            val comment = commentItem.comment
            val deletion: io.reactivex.Single<*> = if (NetworkUtils.isOnline()) {
                val request = ApiRequestBuilder(service, "articlecomments/DeleteComment")
                request.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
                // Each value is URL-encoded; for example, ids "12", "a b" and "x&y" give
                // issueId=12&articleId=a+b&postId=x%26y.
                request.body = "issueId=" + formValue(issueId) + "&articleId=" + formValue(articleId) +
                        "&postId=" + formValue(comment.commentId)
                request.post()
            } else {
                // The Completable is turned into a Single that emits Unit on completion, so both
                // branches feed the same observer type.
                io.reactivex.internal.operators.completable.CompletableToSingle(io.reactivex.internal.operators.completable.CompletableFromAction(DeleteCommentRequest(service, comment, issueId, articleId)), java.util.concurrent.Callable { Unit }, null)
            }
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                PopupHost(threadView, commentItem, 0),
                NotificationConsumer(1, threadView)
            )
            deletion.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer)
            // The observer is registered in the view's disposables, so this subscription can be
            // disposed together with them.
            disposables.add(observer)
        }
    }

    // Encodes a form value so that an id cannot add parameters of its own
    private fun formValue(value: String?): String = URLEncoder.encode(value.toString(), "UTF-8")
}
