package app.mylibrary

/** The map step of a book-opening chain: runs [mapper] on each value. */
class ContentPairFunction<T, R>(private val mapper: (T) -> R) : io.reactivex.functions.Function<T, R> {
    override fun apply(value: T): R = mapper(value)
}
