package actionmenu

import com.evsanor.android.NewspaperView
import model.Article

/**
 * The action menu's listener while it is open for [article] (null: an empty area) on page
 * [pageNumber] of the page reader: share goes to the article's share actions (the issue's share
 * when there is no article), settings to the reader's own settings menu.
 */
class ArticleActionListener(
    private val reader: NewspaperView,
    private val article: Article?,
    private val pageNumber: Int,
) : ActionMenuListener {

    override fun onShare() {
        if (reader.isFinishing) return
        if (article == null) {
            reader.shareIssue()
        } else {
            reader.shareHelper.openArticleActions(reader, article, null, true, null)
        }
    }

    override fun onSettings() {
        if (reader.isFinishing) return
        reader.showActionDialog(null, true, false, false)
    }
}
