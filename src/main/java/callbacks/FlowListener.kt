package callbacks

import listeners.ArticleListener
import model.Article

/**
 * What a flow of articles tells the screen that hosts it: besides the feed callbacks of its
 * cards, that the user went back, or asked to listen to an article.
 */
interface FlowListener : ArticleListener {
    fun onBack()

    fun playArticle(article: Article)
}
