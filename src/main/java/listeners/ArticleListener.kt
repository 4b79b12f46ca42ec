package listeners

import android.view.View
import app.comments.model.Comment
import app.pages.PageSet
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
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

    /** A section's row was tapped: screens that list sections open it; others ignore it. */
    fun openSection(section: HomeFeedSection) {}

    /** A publication's row was tapped: screens that list publications open its issue. */
    fun openNewspaper(info: NewspaperInfo) {}

    /** The menu of a saved page set was opened from [anchor]; screens without one ignore it. */
    fun showPageSetMenu(pageSet: PageSet, anchor: View) {}

    /** A comment of an article's row was picked; screens without comments ignore it. */
    fun openComment(article: Article, comment: Comment) {}
}
