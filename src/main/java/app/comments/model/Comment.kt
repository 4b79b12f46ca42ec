package app.comments.model

import com.google.gson.JsonObject

/**
 * A reader's comment on an article, as the server sends it ("articlecomments" answers): its id,
 * the reference its direct link is made from, who wrote it, when, and its text.
 */
open class Comment {
    @JvmField var commentId: String? = null
    @JvmField var reference: String? = null
    @JvmField var authorName: String? = null
    @JvmField var date: String? = null
    @JvmField var text: String? = null

    companion object {
        /** The comment of one item of the server's comment list. */
        @JvmStatic
        fun parse(json: JsonObject): Comment = Comment().apply {
            commentId = json.string("CommentId") ?: json.string("Id")
            reference = json.string("Reference")
            authorName = json.string("AuthorName") ?: json.string("Author")
            date = json.string("Date")
            text = json.string("Text") ?: json.string("Body")
        }

        internal fun JsonObject.string(name: String): String? =
            get(name)?.takeIf { it.isJsonPrimitive }?.asString
    }
}
