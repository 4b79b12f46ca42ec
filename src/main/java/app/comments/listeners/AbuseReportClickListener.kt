/*
 * Sends an abuse report for one comment when an item in the report dialog is picked. Online, it
 * posts a JSON body with the comment id, article id and reason to articlecomments/AbuseReport.
 * Offline, it runs ReportArticleTask instead. Either way the work becomes a Completable, and its
 * outcome reaches the callback on the main thread: ErrorConsumer on error,
 * AbuseReportSuccessHandler on completion.
 */
package app.comments.listeners

import android.content.DialogInterface
import app.catalog.ReasonNames
import app.collections.store.ReportArticleTask
import app.comments.model.Comment
import app.ui2.ErrorConsumer
import app.ui2.NetworkUtils
import com.google.gson.JsonObject
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView

    class AbuseReportClickListener(private val threadView: BaseCommentsThreadView, private val comment: Comment) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()

            // Create observable
            val commentId = comment.commentId
            val service = threadView.service
            val articleId = threadView.commentData.articleId
            val observable: io.reactivex.Completable = if (NetworkUtils.isOnline()) {
                val request = ApiRequestBuilder(service, "articlecomments/AbuseReport")
                val json = JsonObject()
                json.addProperty("commentId", commentId)
                json.addProperty("articleId", articleId)
                // which is the dialog item index, so the dialog items must follow the order of
                // ReasonNames.reasonNames.
                json.addProperty("action", ReasonNames.reasonNames.get(which))
                request.body = json.toString()
                // CompletableFromSingle drops the response value, so only the success or failure
                // of the post matters here.
                io.reactivex.internal.operators.completable.CompletableFromSingle(request.post())
            } else {
                // ReportArticleTask is run as a Callable, and its return value is likewise
                // discarded by the conversion to a Completable.
                io.reactivex.internal.operators.completable.CompletableFromSingle(io.reactivex.internal.operators.single.SingleFromCallable(ReportArticleTask(which, service, articleId, commentId)))
            }
            // Add call back for the observable
            val callback = io.reactivex.internal.observers.CallbackCompletableObserver(
                ErrorConsumer(2, threadView),
                AbuseReportSuccessHandler()
            )
            observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(callback)
            // The observer is registered in the view's disposables, so this subscription can be
            // disposed together with them.
            threadView.disposables.add(callback)
        }
    }
