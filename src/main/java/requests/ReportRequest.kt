package requests

/**
 * A reader's report of a post (a comment) of an article ({"article_id", "post_id", "report"}), queued
 * until it can be sent. Reports of the same [postId] are the same request, so a repeated report
 * replaces the queued one (ReportArticleTask).
 */
class ReportRequest : PendingRequest() {
    @JvmField
    var postId: String? = null

    override fun equals(other: Any?): Boolean = other is ReportRequest && other.postId == postId

    override fun hashCode(): Int = postId.hashCode()
}
