/*
 * Turns any click on the view into a click on the captured article, passing null as the listener's
 * second argument.
 */
package app.feed.viewholder

import android.view.View
import model.Article
import listeners.ArticleListener

class ArticleClickListener(private val article: Article, private val listener: ArticleListener) : View.OnClickListener {

    override fun onClick(v: View?) {
        listener.onArticleClick(article, null)
    }
}
