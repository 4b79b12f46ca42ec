/*
 * When the session manager returns an ArticleResult, opens the stored article in the search
 * results view with that result; with a null article it does nothing.
 */
package app.publications.listeners

import model.Article
import app.session.SessionManager
import translation.TranslationHolder
import com.evsanor.android.publications.view.SearchResultsArticlesView

class SearchArticleCallback(
    private val article: Article?,
    private val resultsView: SearchResultsArticlesView
) : SessionManager.ResultCallback {
    override fun onResult(result: TranslationHolder.ArticleResult) {
        article?.let { resultsView.openArticleWithOptions(it, result) }
    }
}
