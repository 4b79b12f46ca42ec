package app.flow

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.pages.Page
import com.evsanor.android.flow.base.FlowFragment
import pages.PageNavigator

/**
 * A flow's table-of-contents button ([kind] 0): the pages, and the flow scrolls to the
 * one picked. The text view lists its item's pages (its own page headers); the other flows of an
 * issue (the smart flow) list the pages of the issue they read and scroll to the first card of
 * the picked page. Nothing happens while the pages are not known.
 */
class TocClickListener(private val fragment: FlowFragment, private val kind: Int = 0) : View.OnClickListener {
    override fun onClick(view: View) {
        if (fragment is ArticleTextViewFragment) {
            val item = fragment.viewModel2.item
            val pages = item.articleList?.getPages(true) ?: return
            if (pages.isEmpty()) return
            PageNavigator(view.context, pages, ArticleTextViewFragment.PageSelectListener(item, fragment)).show()
            return
        }
        val item = fragment.readerFragment ?: return
        val pages = item.layout?.getPages(true) ?: return
        if (pages.isEmpty()) return
        PageNavigator(view.context, pages, FlowPageListener(fragment)).show()
    }

    /** The picked page: the flow scrolls to the first card of that page or of a later one. */
    private class FlowPageListener(private val fragment: FlowFragment) : PageNavigator.Listener {
        override fun onPageSelected(page: Page) {
            val adapter = fragment.getFlowAdapter() ?: return
            val position = (0 until adapter.itemCount).firstOrNull { i ->
                val article = adapter.getArticleAt(i)
                article?.page != null && article.page.number >= page.number
            } ?: return
            (fragment.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
    }
}
