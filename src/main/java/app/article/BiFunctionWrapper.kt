package app.article

import io.reactivex.functions.BiFunction

/**
 * Hands a Kotlin two-argument function to RxJava's zip as a BiFunction.
 */
class BiFunctionWrapper<T1, T2, R>(@JvmField val function: (T1, T2) -> R) : BiFunction<T1, T2, R> {
    override fun apply(first: T1, second: T2): R = function(first, second)
}
