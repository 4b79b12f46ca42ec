/*
 * Runnable that switches on kind: for 0 it sets an error loading state on the article fragment,
 * and for any other value it reloads the feed adapter.
 */
package app.flow

import app.ui2.Resource
import app.collections2.FeedAdapter

class ActionRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as ArticleTextViewFragment).updateLoadingState(Resource.Error("", false), null)
            else -> (target as FeedAdapter).load()
        }
    }
}
