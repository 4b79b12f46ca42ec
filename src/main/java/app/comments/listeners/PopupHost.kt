package app.comments.listeners

import app.collections2.CollectionsFragment
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer

/**
 * Kind 0: the comment of [commentItem] was deleted (its request's answer): the thread is loaded
 * again without it.
 */
class PopupHost(
    private val threadView: BaseCommentsThreadView,
    private val commentItem: CollectionsFragment.CommentWrapper,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(result: Any?) {
        threadView.commentData.comments.remove(commentItem.comment)
        threadView.load()
    }
}
