/*
 * Sends one GET to the comments endpoint with the article's id, its issue's id and the thread
 * limit, and maps the JSON answer into a CommentData for that article.
 */
package commentsui

import app.comments.model.CommentData
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.Single
import model.Article

/**
 * Loads an article's comment thread from its service ("articlecomments/GetComments", at most
 * [BaseCommentsThreadView.COMMENTS_LIMIT] comments), as a thread view shows it.
 */
class CommentsLoader {

    fun load(service: Service?, article: Article): Single<CommentData> {
        val request = ApiRequestBuilder(service, "articlecomments/GetComments")
            .addParam("articleId", article.getId())
            .addParam("issueId", article.issue?.getId())
            .addParam("limit", BaseCommentsThreadView.COMMENTS_LIMIT.toString())
        return request.get().map { json ->
            val data = CommentData()
            // The ids come from the article, not from the answer, so they are set before any
            // parsing and stay set even when the answer holds no thread.
            data.articleId = article.getId()
            data.issueId = article.issue?.getId()
            if (json.isJsonObject) {
                data.parse(service, json.asJsonObject)
            } else {
                // An answer that is not a JSON object gives an empty thread that still carries its
                // service.
                data.service = service
            }
            data
        }
    }
}
