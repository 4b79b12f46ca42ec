package feedfragments

import android.view.View
import app.comments.model.Comment
import app.pages.PageSet
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.android.flow.base.FlowFragment
import listeners.ArticleListener
import model.Article

/**
 * The cards' callbacks of an adapter built for a flow before the flow is shown (its router hands
 * it the feed right after pushing it): each call goes to the flow's listener once the flow is
 * attached, and is dropped before that or after it left.
 */
class FlowCardListener(private val fragment: FlowFragment) : ArticleListener {

    private val target: ArticleListener?
        get() = if (fragment.isAdded && fragment.parentFragment != null) fragment.internalListener else null

    override fun onArticleShown(article: Article) { target?.onArticleShown(article) }

    override fun onLoadingChanged(loading: Boolean) { target?.onLoadingChanged(loading) }

    override fun openSidebar() { target?.openSidebar() }

    override fun openArticle(source: View, article: Article) { target?.openArticle(source, article) }

    override fun openArticleView(article: Article) { target?.openArticleView(article) }

    override fun bookmarkArticle(article: Article) { target?.bookmarkArticle(article) }

    override fun onFeedLoaded() { target?.onFeedLoaded() }

    override fun onFeedRefreshed() { target?.onFeedRefreshed() }

    override fun openArticleDetails(article: Article) { target?.openArticleDetails(article) }

    override fun openArticleLink(article: Article, link: String) { target?.openArticleLink(article, link) }

    override fun onArticleClick(article: Article, source: View?) { target?.onArticleClick(article, source) }

    override fun onArticleSelected(article: Article) { target?.onArticleSelected(article) }

    override fun openSection(section: HomeFeedSection) { target?.openSection(section) }

    override fun openNewspaper(info: NewspaperInfo) { target?.openNewspaper(info) }

    override fun showPageSetMenu(pageSet: PageSet, anchor: View) { target?.showPageSetMenu(pageSet, anchor) }

    override fun openComment(article: Article, comment: Comment) { target?.openComment(article, comment) }
}
