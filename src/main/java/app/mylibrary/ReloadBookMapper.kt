package app.mylibrary

import ki.Book

class ReloadBookMapper(
    val owner: OpenBookHelper,
    val book: Book,
    val forceReload: Boolean,
) : (Unit) -> Any? {

    /**
     * The Unit input is ignored. forceReload goes straight to loadContent, and the result is
     * wrapped by WrapServiceBookMapper.
     */
    override fun invoke(value: Unit): Any? {
        val content = owner.bookRepository.loadContent(book, forceReload)
        val mapped = io.reactivex.internal.operators.single.SingleMap(content, app.catalog3.ContentMapAdapter(1, WrapServiceBookMapper))
        return mapped
    }
}
