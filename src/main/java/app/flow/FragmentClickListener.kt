/*
 * Click listener dispatching on kind: for 0 the article fragment plays its visible article, and
 * for any other value the feed adapter reloads.
 */
package app.flow

import android.view.View
import app.collections2.FeedAdapter

class FragmentClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as ArticleTextViewFragment).playVisibleArticle()
            else -> (target as FeedAdapter).load()
        }
    }
}
