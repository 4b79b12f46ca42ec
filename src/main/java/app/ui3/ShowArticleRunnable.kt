/*
 * RxJava Action that, when run, shows the held article on the fragment.
 */
package app.ui3

import model.Article
import io.reactivex.functions.Action as a_2

class ShowArticleRunnable(val article: Article, val fragment: PublicationFragment) : a_2 {
    override fun run() {
        fragment.showArticle(article)
    }
}
