package account

import io.reactivex.SingleSource

/** A flatMap step of an untyped Rx chain: [function] turns each value into the single to follow. */
class FunctionAdapter<T>(private val function: (T) -> SingleSource<*>) : io.reactivex.functions.Function<Any?, SingleSource<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): SingleSource<Any?> = function(value as T) as SingleSource<Any?>
}
