package app.collections.store

import app.comments.model.Comment
import com.evsanor.android.core.Service
import com.google.gson.JsonObject
import io.reactivex.functions.Action
import queue.RequestQueue
import requests.PendingRequest

/**
 * The deletion of a comment made offline: it waits in the app's request queue
 * ({"article_id", "issue_id", "post_id"}) until it can be sent.
 */
class DeleteCommentRequest(
    private val service: Service?,
    private val comment: Comment,
    private val issueId: String?,
    private val articleId: String?
) : Action {
    override fun run() {
        val request = PendingRequest()
        request.body = JsonObject().apply {
            addProperty("article_id", articleId)
            addProperty("issue_id", issueId)
            addProperty("post_id", comment.commentId)
        }
        RequestQueue.insert(service, request)
    }
}
