/*
 * Runnable that calls the article fragment's updateEmptyState with false.
 */
package app.flow

class HideProgressRunnable(private val owner: ArticleTextViewFragment) : Runnable {
    override fun run() {
        owner.updateEmptyState(false)
    }
}
