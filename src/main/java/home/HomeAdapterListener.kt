package home

import android.view.View
import listeners.ArticleListener
import model.Article

/**
 * The home feed's card callbacks, handed on to the home screen: a card opens its article, a
 * bookmark saves it, and a loaded or refreshed feed is reported.
 */
class HomeAdapterListener(private val fragment: HomeFragment) : ArticleListener {
    override fun onArticleShown(article: Article) {}

    override fun onLoadingChanged(loading: Boolean) {}

    override fun openSidebar() {}

    override fun openArticle(source: View, article: Article) {
        fragment.openArticle(article)
    }

    override fun openArticleView(article: Article) {
        fragment.openArticle(article)
    }

    override fun bookmarkArticle(article: Article) {
        fragment.onArticleSaved(article)
    }

    override fun onFeedLoaded() {
        fragment.onLoadComplete()
    }

    override fun onFeedRefreshed() {
        fragment.onRefreshComplete()
    }

    override fun openArticleDetails(article: Article) {
        fragment.openArticle(article)
    }

    override fun openArticleLink(article: Article, link: String) {
        fragment.openArticle(article)
    }
}
