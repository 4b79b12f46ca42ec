package app.flow

/**
 * Run when the reader retries the text view's failed load ([source] 0: the text view's adapter):
 * the rows are loaded again, and the progress goes once they are there.
 */
class ArticlePreloadListener(private val source: Int, private val fragment: ArticleTextViewFragment) : Runnable {
    override fun run() {
        fragment.reloadData(HideProgressRunnable(fragment))
    }
}
