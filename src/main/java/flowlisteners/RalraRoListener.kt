package flowlisteners

import android.view.View
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import app.comments.model.Comment
import app.pages.PageSet
import model.Article

/**
 * What the flow router hears from the articles its flows show: a tap on an article, a section,
 * a link or a page set, its menu and options, a comment reply, opening its issue or the main
 * screen, and going back.
 */
interface RalraRoListener {
    fun onArticleOptions(article: Article)

    fun onStateChanged(enabled: Boolean)

    fun onOpenMain()

    fun onArticleMenu(view: View?, article: Article)

    fun onArticleClick(article: Article)

    fun onSectionClick(homeFeedSection: HomeFeedSection)

    fun onOpenRalraRo(article: Article)

    fun onDismiss()

    fun onBack()

    fun onOpenArticleDialog(article: Article)

    fun onCommentReply(article: Article, comment: Comment?)

    fun onArticleLink(article: Article, link: String?)

    fun onOpenNewspaper(newspaperInfo: NewspaperInfo)

    fun onPageSetClick(pageSet: PageSet, anchor: View)
}
