package home

import app.comments.model.CommentData
import io.reactivex.functions.Consumer
import model.Article

/** The loaded comment thread of the home feed's [article]: its comment count is the thread's. */
class CommentActionHandler(private val fragment: HomeFragment, private val article: Article) : Consumer<CommentData> {
    override fun accept(data: CommentData) {
        article.commentCount = data.commentCount
    }
}
