package preview

import android.view.View
import app.flow.ArticleTextViewFragment
import app.mylibrary.IssueLoader
import app.mylibrary.NewspaperOpener
import com.evsanor.android.mylibrary.NewspaperInfo

/**
 * The text view's page preview: [kind] 1 (with the text view as [target]) opens the issue's page
 * the current article is on, in the page reader. Nothing happens when no article is current.
 */
class PreviewClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = target as ArticleTextViewFragment
        val article = fragment.viewModel2.currentArticle() ?: return
        val issue = article.issue ?: return
        val info = NewspaperInfo.create(issue.titleKey(), issue.issueKey()).apply {
            referenceId = article.referenceId
            pageNumber = article.page?.number ?: 0
        }
        val options = IssueLoader.LoadOptions(info).apply {
            showProgress = true
            isSynced = true
        }
        NewspaperOpener.startDownload(fragment.activityAsBase, options, null)
    }
}
