package app.flow

import android.view.View
import pages.PageNavigator

/**
 * The text view's table-of-contents button ([kind] 0): the pages, and the feed scrolls
 * to the one picked. Nothing happens while the pages are not known.
 */
class TocClickListener(private val fragment: ArticleTextViewFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val item = fragment.viewModel2.item
        val pages = item.articleList?.getPages(true) ?: return
        if (pages.isEmpty()) return
        PageNavigator(view.context, pages, ArticleTextViewFragment.PageSelectListener(item, fragment)).show()
    }
}
