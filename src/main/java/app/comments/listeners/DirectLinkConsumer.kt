/*
 * Once it receives a result, hides the thread view's progress and requests the article's direct
 * link from v1/articles/{articleId}/directlink/. The response is mapped by ValueMapper with the
 * comment's reference. It is then handed, on the main thread, to ThreadRefresher on success or to
 * DirectLinkErrorHandler on error.
 */
package app.comments.listeners

import app.comments.model.Comment
import app.hub.ThreadRefresher
import app.mappers.ValueMapper
import com.google.gson.JsonElement
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer as e_2

class DirectLinkConsumer(private val threadView: BaseCommentsThreadView, private val comment: Comment) : e_2<Any?> {
    override fun accept(result: Any?) {
        // A non-null result that is not a JsonElement throws ClassCastException here, before
        // progress is hidden.
        with (result as JsonElement?) {
            threadView.hideProgress()
            val service = threadView.service
            val articleId = threadView.commentData.articleId
            val directLinkObservable = io.reactivex.internal.operators.single.SingleMap(
                ApiRequestBuilder(service, "v1/articles/$articleId/directlink/").get(),
                ValueMapper(1, comment.reference)
            )
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                ThreadRefresher(1, threadView),
                DirectLinkErrorHandler()
            )
            directLinkObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer)
            threadView.disposables.add(observer)
        }
    }
}
