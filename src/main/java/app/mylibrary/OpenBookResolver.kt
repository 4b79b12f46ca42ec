package app.mylibrary

import ki.Book
import app.mylibrary.OpenBookHelper.BookAndContent
import app.mylibrary.OpenBookHelper.ContentResult
import app.mylibrary.OpenBookHelper.ServiceState

class OpenBookResolver(
    val owner: OpenBookHelper,
    val book: Book,
) : (ServiceState) -> io.reactivex.Single<*> {

    /**
     * An available service yields the book and its content at once, with a null second field in
     * ContentResult.
     */
    override fun invoke(openBookDependingOnService: ServiceState): io.reactivex.Single<*> {
        return when (openBookDependingOnService) {
            is ServiceState.Available -> io.reactivex.Single.just(
                BookAndContent(
                    openBookDependingOnService.book,
                    ContentResult(openBookDependingOnService.content, null),
                ),
            )
            is ServiceState.Missing -> {
                // With no service, the chain resolves one (false), applies it, maps it to a book,
                // and falls back through ServiceFallbackMapper. It then loads the content and
                // builds BookAndContent.
                val serviceSingle = owner.resolveService(book, false)
                val withService = io.reactivex.internal.operators.single.SingleFlatMap(serviceSingle, app.catalog3.FlatMapAdapter(1, ApplyServiceMapper(owner, book)))
                val withBook = io.reactivex.internal.operators.single.SingleFlatMap(withService, app.catalog3.BookFlatMapAdapter(1, ServiceBookMapper(owner)))
                val withFallback = io.reactivex.internal.operators.single.SingleDoOnSuccess(withBook, FallbackFunctionAdapter(0, ServiceFallbackMapper(owner)))
                val withContent = io.reactivex.internal.operators.single.SingleFlatMap(withFallback, app.catalog3.ContentFlatMapAdapter(1, LoadBookContentMapper(owner)))
                io.reactivex.internal.operators.single.SingleMap(withContent, app.catalog3.StateMapAdapter(1, BookStateMapper))
            }
        }
    }
}
