package app.comments.model

import app.comments.model.Comment.Companion.string
import com.evsanor.android.core.Service
import com.google.gson.JsonObject

/**
 * The comment thread of an article: what the thread is about (article, issue, its title, link,
 * date and thumbnail, the comment replied to), its comments loaded so far and its counts.
 */
class CommentData {
    @JvmField var properties: MutableMap<String, String> = HashMap()
    @JvmField var articleId: String? = null
    @JvmField var articleName: String? = null
    @JvmField var issueId: String? = null
    @JvmField var url: String? = null
    @JvmField var title: String? = null
    @JvmField var date: String? = null
    @JvmField var thumbnail: String? = null
    @JvmField var parentId: String? = null
    @JvmField var threadNumber: Int = 0
    @JvmField var comments: MutableList<Comment> = ArrayList()
    @JvmField var commentCount: Int = 0
    @JvmField var likeCount: Int = 0
    @JvmField var dislikeCount: Int = 0
    /** The service the thread was loaded from. */
    @JvmField var service: Service? = null

    /** Reads the thread from the server's answer: its fields, properties and comments. */
    fun parse(service: Service?, json: JsonObject) {
        this.service = service
        articleId = json.string("ArticleId") ?: articleId
        articleName = json.string("ArticleName") ?: articleName
        issueId = json.string("IssueId") ?: issueId
        url = json.string("Url")
        title = json.string("Title")
        date = json.string("Date")
        thumbnail = json.string("Thumbnail")
        parentId = json.string("ParentId")
        threadNumber = json.get("ThreadNumber")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        json.getAsJsonObject("Properties")?.entrySet()?.forEach { (key, value) ->
            if (value.isJsonPrimitive) properties[key] = value.asString
        }
        comments = json.getAsJsonArray("Comments")?.filter { it.isJsonObject }
            ?.map { Comment.parse(it.asJsonObject) }?.toMutableList() ?: ArrayList()
        commentCount = json.get("CommentCount")?.takeIf { it.isJsonPrimitive }?.asInt ?: comments.size
        likeCount = json.get("LikeCount")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        dislikeCount = json.get("DislikeCount")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
    }
}
