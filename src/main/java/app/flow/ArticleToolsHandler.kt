package app.flow

import androidx.recyclerview.widget.LinearLayoutManager
import elnolia.ElnoLiaPresenter
import listitem.ListItem
import model.Article

/**
 * The text view's answer to its article popup: an article picked in the popup is scrolled to the
 * top of the feed (when the feed holds it).
 */
class ArticleToolsHandler(private val fragment: ArticleTextViewFragment) : ElnoLiaPresenter() {
    override fun onArticleSelected(article: Article) {
        val list = fragment.adapter.data
        // index of the article's row, -1 when the feed does not hold it
        val i = list.indexOfFirst { listItem ->
            val content = listItem.content
            content is Article && content.getId() == article.getId()
        }
        if (i >= 0) {
            (fragment.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(i, 0)
        }
    }
}
