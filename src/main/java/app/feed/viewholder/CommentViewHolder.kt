package app.feed.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.comments.model.Comment
import com.nacion2.xalokpaper2.R

/** A comment's row: who wrote it and when, its text, and the reply button. */
class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val authorView: TextView = itemView.findViewById(R.id.comment_author)
    private val dateView: TextView = itemView.findViewById(R.id.comment_date)
    private val textView: TextView = itemView.findViewById(R.id.comment_text)

    /** The reply button (hidden with [FLAG_NO_REPLY]). */
    @JvmField val replyView: View = itemView.findViewById(R.id.comment_reply)

    /** Shows [comment], row [position] of its thread, drawn as [flags] say in [viewMode]. */
    fun bind(position: Int, comment: Comment, flags: Int, viewMode: Int) {
        authorView.text = comment.authorName
        dateView.text = comment.date
        textView.text = comment.text
        replyView.visibility = if (flags and FLAG_NO_REPLY != 0) View.GONE else View.VISIBLE
        itemView.tag = comment
    }

    companion object {
        /** The row has no reply button (e.g. the comment is itself shown as a reply). */
        const val FLAG_NO_REPLY = 1
    }
}
