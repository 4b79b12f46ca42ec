package listeners

import android.view.View
import model.Article

/**
 * Callbacks of a feed screen, handed to every article view holder: clicks on a card open the
 * article, and the feed reports what it shows and loads.
 */
interface ArticleListener {

    /** An article card came on screen. */
    fun onArticleShown(article: Article)

    /** The feed started (true) or finished (false) loading a page. */
    fun onLoadingChanged(loading: Boolean)

    fun openSidebar()

    /** Opens the article from the card view [source] it was clicked on. */
    fun openArticle(source: View, article: Article)

    /** Opens the article's own page. */
    fun openArticleView(article: Article)

    fun bookmarkArticle(article: Article)

    fun onFeedLoaded()

    fun onFeedRefreshed()

    fun openArticleDetails(article: Article)

    fun openArticleLink(article: Article, link: String)

    /**
     * A card was clicked: opened from the clicked view when there is one, otherwise as its own
     * page.
     */
    fun onArticleClick(article: Article, source: View?) {
        if (source != null) {
            openArticle(source, article)
        } else {
            openArticleView(article)
        }
    }

    /** An article was picked from a card's action; opens it like a click without a view. */
    fun onArticleSelected(article: Article) {
        onArticleClick(article, null)
    }
}
