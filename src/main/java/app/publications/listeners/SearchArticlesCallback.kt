/*
 * Popup listener for article search results. A long tap opens the article's issue for download, a
 * view action shows a popup bound to the article, and a URL action refreshes the matching result
 * row. Taps and comment actions are ignored. The listener reports Search as its reading source and
 * has no shared object.
 */
package app.publications.listeners

import android.text.TextUtils
import android.view.View
import app.navigation.LoginFlowFactory
import model.Article
import app.reading.Issue
import app.issue.IdleAwareActivity
import app.mylibrary.IssueLoader
import app.mylibrary.NewspaperOpener
import app.reading.listeners.ReadingSource
import app.search.ArticleResultData
import app.search.ArticleResultItem
import app.search.SearchQuery
import app.search.SearchResultItem
import app.session.SessionManager
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.publications.view.SearchResultsArticlesView
import com.evsanor.android.reading.nativeflow.ArticlePopupPresenter

class SearchArticlesCallback(private val view: SearchResultsArticlesView) : ArticlePopupPresenter.PopupListener {

    override fun getViewType(): ReadingSource = ReadingSource.Search

    override fun getSharedObject(): Any? = null

    override fun onArticleTap(article: Article?) {
        // Do nothing
    }

    override fun onArticleLongTap(article: Article?) {
        if (article == null) return
        val issueUrl = article.issue?.issueId()

        val newspaperInfo = NewspaperInfo()
        // The cid is the first four characters of the issue id, so an id "abcdXYZ" gives "abcd". A
        // null or empty id leaves cid null.
        newspaperInfo.cid = if (!TextUtils.isEmpty(issueUrl)) issueUrl!!.substring(0, 4) else null
        newspaperInfo.date = Issue.parseDate(issueUrl)
        newspaperInfo.serviceName = article.serviceName()

        // The view's context must resolve to an IdleAwareActivity, or the cast throws
        // ClassCastException.
        val activity = LoginFlowFactory.ContextUtils.findActivity(view.context) as IdleAwareActivity
        val loadOptions = IssueLoader.LoadOptions(newspaperInfo)
        loadOptions.showProgress = true
        // The issue opens as new with a progress indicator, and no completion callback is passed.
        loadOptions.isNewIssue = true
        NewspaperOpener.startDownload(activity, loadOptions, null)
    }

    override fun onArticleViewAction(view: View?, article: Article?) {
        // this.view is the results view; the parameter named view is the tapped view and is not
        // used here.
        val popup = SessionManager(this.view.context, null)
        popup.article = article
        popup.source = ReadingSource.Search
        popup.listener = SearchArticleCallback(article, this.view)
        popup.show()
    }

    override fun onCommentAction(article: SearchQuery?) {
        // Do nothing
    }

    override fun onUrlAction(articleId: String?) {
        articleId ?: return

        val adapter = view.adapter ?: return

        // Finds the first row that is an article result whose payload's article id equals the
        // given id. indexOfFirst yields -1 when no row matches.
        val position = adapter.mData.indexOfFirst {
            val row = it as SearchResultItem
            val rowPayload = row.data
            row is ArticleResultItem && rowPayload is ArticleResultData &&
                    rowPayload.article.articleId() == articleId
        }

        // The range check skips -1, so an id with no matching row changes nothing.
        if (position >= 0 && position < adapter.mData.size) {
            adapter.notifyItemChanged(position)
        }
    }

}
