package app.mylibrary

import io.reactivex.Single
import ki.Book

class OpenBookWithContentLambda(
    private val repository: OpenBookHelper,
    private val forceRefresh: Boolean,
) : Function1<Book, Single<Pair<Book, OpenBookHelper.Content>>> {
    override fun invoke(bookWithContent: Book): Single<Pair<Book, OpenBookHelper.Content>> {
        // Refreshes content according to forceRefresh and keeps the book beside it for the later
        // store and wrap steps.
        return OpenBookHelper.refreshContent(repository, bookWithContent, forceRefresh).map(WrapBookLambda(bookWithContent))
    }
}
