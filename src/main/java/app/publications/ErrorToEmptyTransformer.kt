/*
 * Serves two RxJava roles. As a SingleTransformer it maps each emitted item through
 * RadioItemMapper, and as a Throwable function it replaces any error with OptionalRef.EMPTY.
 */
package app.publications

import app.radio.RadioItemMapper
import app.ui2.OptionalRef

internal class ErrorToEmptyTransformer : io.reactivex.functions.Function<Throwable, Any>, io.reactivex.SingleTransformer<Any, Any> {
    override fun apply(radioItemSingle: io.reactivex.Single<Any>): io.reactivex.SingleSource<Any> {
        val mapper = io.reactivex.functions.Function<Any, Any> { RadioItemMapper.invoke(it) }
        // Builds the map operator directly rather than calling map on the Single.
        return io.reactivex.internal.operators.single.SingleMap(radioItemSingle, mapper)
    }

    override fun apply(throwable: Throwable): Any {
        return OptionalRef.EMPTY
    }
}
