package functions

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Hands a Kotlin function that returns the next Single to RxJava's flatMap. The kind only tells the
 * call sites apart; every kind applies the function to the value as it is.
 */
class FlatMapFunction(@JvmField val kind: Int, @JvmField val function: (Any?) -> Any?) :
    Function<Any?, SingleSource<Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): SingleSource<Any?> = function(value) as SingleSource<Any?>
}
