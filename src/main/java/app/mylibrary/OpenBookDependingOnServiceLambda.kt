package app.mylibrary

import io.reactivex.Single
import ki.Book

class OpenBookDependingOnServiceLambda(
    private val repository: OpenBookHelper,
    private val book: Book,
    private val forceRefresh: Boolean,
) : Function1<OpenBookHelper.Route, Single<OpenBookHelper.ItemWithContent>> {
    override fun invoke(openBookDependingOnService: OpenBookHelper.Route): Single<OpenBookHelper.ItemWithContent> {
        // Direct makes no further calls: it emits the item and content it already holds, with a
        // null second field.
        return when (openBookDependingOnService) {
            is OpenBookHelper.Route.Direct -> Single.just(
                OpenBookHelper.ItemWithContent(
                    openBookDependingOnService.item,
                    OpenBookHelper.Content(
                        openBookDependingOnService.content,
                        null
                    )
                )
            )
            is OpenBookHelper.Route.Fallback -> OpenBookHelper.openBookState(repository, book)
                .flatMap(OpenBookWithContentLambda(repository, forceRefresh))
                .doOnSuccess(StoreBookLambda(repository, forceRefresh))
                .flatMap(OpenBookPairLambda(repository, forceRefresh))
                .map(CombineDetailsLambda)
        }
    }
}
