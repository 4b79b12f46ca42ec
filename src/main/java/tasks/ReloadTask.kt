package tasks

import app.flow.ArticleTextViewFragment

/**
 * Run when a delayed reload of the text view's rows is done: shows the rows (or the empty
 * placeholder) where the reader is, without scrolling. [source] says who asked for the reload
 * (1: a reload left pending while only placeholders showed).
 */
class ReloadTask(private val source: Int, private val fragment: ArticleTextViewFragment) : Runnable {
    override fun run() {
        fragment.updateEmptyState(false)
    }
}
