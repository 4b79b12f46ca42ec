/*
 * Receives a loaded value and handles it by kind. For kind 0 it merges the value as CommentData
 * into an AddCommentView's commentData, sending handler message 200005 before the update and
 * 200001 after it. Any other kind passes the value to target, which must be a function of one
 * argument.
 */
package app.comments.listeners

import android.text.TextUtils
import app.comments.model.CommentData
import com.evsanor.android.reading.nativeflow.comments.AddCommentView
import io.reactivex.functions.Consumer

    class CommentConsumer(private val kind: Int, private val target: kotlin.Any) : Consumer<kotlin.Any> {
        override fun accept(value: kotlin.Any?) {
            when (kind) {
                0 -> with (target as AddCommentView) {
                    val comment = value as CommentData
                    handler.sendEmptyMessage(200005)

                    // set data, keeping the ids that are already filled in
                    with(commentData) {
                        properties = comment.properties
                        // TextUtils.isEmpty is true for null or an empty string, so a loaded id
                        // only fills a missing one; an existing articleId "a1" stays even if the
                        // loaded one is "b2".
                        if (TextUtils.isEmpty(articleId)) articleId = comment.articleId
                        if (TextUtils.isEmpty(articleName)) articleName = comment.articleName
                        if (TextUtils.isEmpty(issueId)) issueId = comment.issueId
                        // From here on, fields are overwritten unconditionally, even with null.
                        url = comment.url
                        title = comment.title
                        date = comment.date
                        thumbnail = comment.thumbnail
                        parentId = comment.parentId
                        threadNumber = comment.threadNumber
                    }
                    handler.sendEmptyMessage(200001)
                }
                else -> (target as (kotlin.Any?) -> kotlin.Any?)(value)
            }
        }
    }
