package home

import com.nacion2.xalokpaper2.R
import io.reactivex.functions.Consumer
import model.Article
import timber.log.Timber

/**
 * Loading the comments of the home feed's [article] failed: the connection error is shown (not
 * once the screen has left).
 */
class CommentErrorHandler(private val fragment: HomeFragment, private val article: Article) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error, "comments of %s", article.id)
        if (!fragment.isAdded) return
        fragment.showMessage(fragment.getString(R.string.error_connection), null)
    }
}
