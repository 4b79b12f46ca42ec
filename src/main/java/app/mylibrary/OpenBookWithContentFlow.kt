package app.mylibrary

import io.reactivex.Single
import ki.Book

class OpenBookWithContentFlow(private val repository: OpenBookHelper) :
    Function1<Book, Single<Pair<Book, OpenBookHelper.Content>>> {
    override fun invoke(bookWithContent: Book): Single<Pair<Book, OpenBookHelper.Content>> {
        // Never forces a refresh. This matches OpenBookWithContentLambda with forceRefresh set to
        // false.
        return OpenBookHelper.refreshContent(repository, bookWithContent, false).map(WrapBookWithContentLambda(bookWithContent))
    }
}
