package comments

import android.view.View
import app.ui.listeners.ResultConsumer
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.reading.nativeflow.comments.RawCommentsThreadView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.net.URLEncoder

/**
 * The add-comment flow's Post: the form's text goes to the thread's article
 * ("articlecomments/AddComment", as a reply to or an edit of the comment the form holds, if any);
 * once posted the flow closes and the thread is loaded again. A blank text is not posted (Post
 * stays disabled while the text is blank); a failure is told by the form (ResultConsumer).
 */
class PostCommentClickListener(private val threadView: RawCommentsThreadView) : View.OnClickListener {
    override fun onClick(v: View) {
        val form = threadView.addCommentView ?: return
        val text = form.text.toString().trim()
        if (text.isEmpty()) return
        val data = threadView.commentData
        v.isEnabled = false
        val request = ApiRequestBuilder(threadView.service, "articlecomments/AddComment")
        request.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
        request.body = "articleId=" + encode(data.articleId) + "&issueId=" + encode(data.issueId) +
                "&text=" + encode(text) + "&parentId=" + encode(form.replyTo?.commentId) +
                "&commentId=" + encode(form.editedComment?.commentId)
        threadView.disposables.add(request.post().observeOn(AndroidSchedulers.mainThread()).subscribe({
            threadView.pendingAction.run()
            threadView.load()
        }, { error ->
            v.isEnabled = true
            ResultConsumer(2, form).accept(error)
        }))
    }

    private fun encode(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")
}
