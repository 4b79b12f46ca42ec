package home

import bus.EventBus
import events.ArticleChangedEvent
import io.reactivex.functions.Action
import model.Article

/**
 * The comments of the home feed's [article] were loaded: the lists showing it (the home feed
 * among them) refresh its row, which shows the new comment count.
 */
class CommentSuccessHandler(private val fragment: HomeFragment, private val article: Article) : Action {
    override fun run() {
        EventBus.post(ArticleChangedEvent(article))
    }
}
