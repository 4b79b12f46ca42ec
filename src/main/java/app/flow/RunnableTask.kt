/*
 * A Runnable that acts on kind. Kind 0 marks an ArticleTextViewFragment as empty, and any other
 * kind reports the last FeedAdapter row as inserted.
 */
package app.flow

import app.collections2.FeedAdapter

class RunnableTask(
    val kind: Int,
    val owner: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (owner as ArticleTextViewFragment).updateEmptyState(true)
            else -> {
                val adapter = owner as FeedAdapter
                // With 5 items this notifies position 4, so the new item must already be at the
                // end of data.
                adapter.notifyItemInserted(adapter.data.size - 1)
            }
        }
    }
}
