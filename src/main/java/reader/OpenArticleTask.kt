package reader

import com.evsanor.android.NewspaperView
import model.Article

/**
 * Opens an article in the reader once the page it was asked for is in place (posted after an
 * activity result named it). [fromResult] says it came from such a result.
 */
class OpenArticleTask(
    private val view: NewspaperView,
    private val article: Article?,
    private val fromResult: Boolean
) : Runnable {
    override fun run() {
        view.openArticle(article)
    }
}
