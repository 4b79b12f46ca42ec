/*
 * Forwards each tool tap for one article to the presenter that hosts it, so the tools block holds
 * no sharing or options logic itself.
 */
package app.reading.listeners

import android.view.View
import com.evsanor.android.reading.nativeflow.ArticlePresenter
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock
import app.di.ServiceLocator
import model.Article
import kotlin.math.roundToInt

/**
 * Listener for interactions with the tools section in article details view
 *
 */
class ArticleToolsListener(val article: Article,
                           val host: ArticlePresenter) : ArticleToolsBlock.Listener {

    override fun onShareClick() {
        // Sharing is skipped when the presenter has no service. Otherwise the sync manager shares
        // the article from the fragment's activity, and requireActivity throws if the fragment is
        // not attached.
        host.service?.let { service ->
            val shareController = ServiceLocator.getInstance().syncManager
            shareController.shareArticle(host.fragment.requireActivity(), service, article)
        }
    }

    override fun onOptionsClick() {
        host.showArticleOptions(article)
    }

    override fun onTextViewClick() {
        host.onTextViewRequested(article)
    }

    override fun onPageActionClick(anchor: View) {
        // The anchor's float x and y are rounded to whole pixels; for example, 12.5 becomes 13.
        host.onPageAction(anchor.x.roundToInt(), anchor.y.roundToInt(), anchor, article)
    }

    override fun onShareFlowClick() {
        // Nothing happens when the presenter has no flow helper.
        host.flowHelper?.share(article)
    }
}
