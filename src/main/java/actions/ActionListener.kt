package actions

import android.view.View
import app.feed.viewholder.ReplyItem
import app.pages.PageSet
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import model.Article
import app.comments.model.Comment

/**
 * What the home feed's rows and toolbar ask of the home screen: open or act on an article, a
 * section, a publication or a saved page set, edit the feed, and the section headers' menu and
 * title clicks ([ReplyItem.HeaderListener]).
 */
interface ActionListener : ReplyItem.HeaderListener {

    /** The feed's header was tapped. */
    fun onHeaderClicked()

    /** The user turned editing of the feed's publications on ([enabled]) or off. */
    fun onEdit(enabled: Boolean)

    /** The menu of a saved page set was opened from [anchor]. */
    fun onPageSetMenuClicked(pageSet: PageSet, anchor: View)

    /** An article was picked from a row. */
    fun onArticleSelected(article: Article)

    /** The menu of an article card was opened (from [anchor] when the card has one). */
    fun onArticleMenuClicked(anchor: View?, article: Article)

    /** Opens the article. */
    fun openArticle(article: Article)

    /** A pull to refresh finished. */
    fun onRefreshComplete()

    /** The article was tagged with [tag] (null: untagged). */
    fun onArticleTagged(article: Article, tag: String?)

    /** The article was saved for later. */
    fun onArticleSaved(article: Article)

    /** The article was downloaded, with the [comment] it was saved with, if any. */
    fun onArticleDownloaded(article: Article, comment: Comment?)

    /** The article was shared. */
    fun onArticleShared(article: Article)

    /** A section's title was tapped. */
    fun onSectionClicked(section: HomeFeedSection)

    /** A publication's row was tapped. */
    fun onNewspaperClicked(newspaperInfo: NewspaperInfo)

    /** Opens the catalog of publications. */
    fun openCatalog()

    /** The toolbar's up arrow was tapped. */
    fun onNavigateUp()
}
