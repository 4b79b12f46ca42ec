package app.mylibrary

import ki.Book
import app.mylibrary.OpenBookHelper.BookAndContent
import app.mylibrary.OpenBookHelper.ContentResult
import app.mylibrary.OpenBookHelper.ServiceState

class OpenBookResolver(
    val owner: OpenBookHelper,
    val book: Book,
) : (ServiceState) -> hv.s_2<*> {

    /**
     * An available service yields the book and its content at once, with a null second field in
     * ContentResult.
     */
    override fun invoke(openBookDependingOnService: ServiceState): hv.s_2<*> {
        return when (openBookDependingOnService) {
            is ServiceState.Available -> hv.s_2.i(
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
                val withService = uv.m_2(serviceSingle, app.catalog3.FlatMapAdapter(1, ApplyServiceMapper(owner, book)))
                val withBook = uv.m_2(withService, app.catalog3.BookFlatMapAdapter(1, ServiceBookMapper(owner)))
                val withFallback = uv.k_2(withBook, FallbackFunctionAdapter(0, ServiceFallbackMapper(owner)))
                val withContent = uv.m_2(withFallback, app.catalog3.ContentFlatMapAdapter(1, LoadBookContentMapper(owner)))
                uv.r_2(withContent, app.catalog3.StateMapAdapter(1, BookStateMapper))
            }
        }
    }
}
