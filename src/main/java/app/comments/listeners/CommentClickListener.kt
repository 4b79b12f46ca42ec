/*
 * Handles two kinds of click, chosen by kind. Kind 0 removes a picked attachment from a comment
 * being written, and every other value forwards a reply click to an ArticleListener. The untyped
 * target, extra and data are cast per kind, so a mismatched combination throws ClassCastException
 * on click.
 */
package app.comments.listeners

import android.view.View
import app.comments.actions.ArticleListener
import app.comments.model.CommentRow
import app.comments.replies.ReplyDetails
import app.comments.replies.ReplyModel
import app.feed.viewholder.CommentViewHolder
import com.evsanor.android.reading.nativeflow.comments.AddCommentView

    class CommentClickListener(private val target: kotlin.Any, private val extra: kotlin.Any, private val data: kotlin.Any, private val kind: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            when (kind) {
                0 -> with (target as AddCommentView) {
                    val imageView = extra as View
                    val image = data as CommentRow
                    // The attachment's view and its CommentRow are removed together, so the layout
                    // and the attachments list stay in step.
                    attachmentsLayout.removeView(imageView)
                    attachments.remove(image)
                }
                else -> with (target as ArticleListener) {
                    val replies = extra as ReplyModel
                    val holder = data as CommentViewHolder
                    onReplyClick(
                        replies.type,
                        holder.replyView,
                        (replies as ReplyDetails).comment,
                        replies.position
                    )
                }
            }
        }
    }
