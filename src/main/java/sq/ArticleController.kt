package sq

import io.reactivex.disposables.CompositeDisposable
import model.Article

/**
 * A screen that runs an action on an article when one of its rows is tapped (the books list's
 * click listener, app.books.SeriesClickListener2, with a kind other than 0): [action] names the
 * action (1: open the article); the work started is added to [disposables].
 */
interface ArticleController {
    fun performAction(article: Article, action: Int, disposables: CompositeDisposable)
}
