/*
 * Chooses how to load a book from a Route. A Direct route already carries the book item and its
 * content, so it is wrapped in an ItemWithContent at once. A Fallback route builds a chain of
 * Singles: it resolves the service, applies it, fetches the book, runs a side step on success and
 * loads the content. The resulting pair is finally unpacked through BookStateMapper.
 */
package app.mylibrary

import books.Book
import app.mylibrary.OpenBookHelper.ItemWithContent as BookAndContent
import app.mylibrary.OpenBookHelper.Content as ContentResult
import app.mylibrary.OpenBookHelper.Route as ServiceState
import app.subscriptions2.FunctionAdapter2 as FallbackFunctionAdapter

class OpenBookResolver(
    val owner: OpenBookHelper,
    val book: Book,
) : (ServiceState) -> io.reactivex.Single<*> {

    override fun invoke(openBookDependingOnService: ServiceState): io.reactivex.Single<*> {
        return when (openBookDependingOnService) {
            is ServiceState.Direct -> io.reactivex.Single.just(
                BookAndContent(
                    openBookDependingOnService.book,
                    ContentResult(openBookDependingOnService.content, null),
                ),
            )
            is ServiceState.Fallback -> {
                // Each step runs only after the previous Single succeeds; an error at any step
                // ends the chain.
                val serviceSingle = owner.resolveService(book, false)
                val withService = io.reactivex.internal.operators.single.SingleFlatMap(serviceSingle, app.pipelines.FlatMapAdapter(1, ApplyServiceMapper(owner, book)))
                val withBook = io.reactivex.internal.operators.single.SingleFlatMap(withService, app.pipelines.FlatMapAdapter(1, ServiceBookMapper(owner)))
                // doOnSuccess runs ServiceFallbackMapper for its effect and passes the value on
                // unchanged.
                val withFallback = io.reactivex.internal.operators.single.SingleDoOnSuccess(withBook, FallbackFunctionAdapter(0, ServiceFallbackMapper(owner)))
                val withContent = io.reactivex.internal.operators.single.SingleFlatMap(withFallback, app.pipelines.FlatMapAdapter(1, LoadBookContentMapper(owner)))
                // BookStateMapper throws if either half of the pair is null.
                io.reactivex.internal.operators.single.SingleMap(withContent, adapters.MapAdapter(1, BookStateMapper))
            }
        }
    }
}
