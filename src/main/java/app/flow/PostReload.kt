package app.flow

/**
 * Run when the text view's first page of rows is ready: shows the rows (or the empty placeholder)
 * and scrolls to the item's saved current page. [source] says who loaded (0: the text view's
 * adapter).
 */
class PostReload(private val source: Int, private val fragment: ArticleTextViewFragment) : Runnable {
    override fun run() {
        fragment.updateEmptyState(true)
    }
}
