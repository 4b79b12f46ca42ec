package app.signin

import io.reactivex.functions.Function

/**
 * Hands a Kotlin function to RxJava as a Function over untyped values (kind 0 applies it to the
 * value as it is), for the providers' untyped single chains.
 */
class MapFunction<T, R>(@JvmField val kind: Int, @JvmField val function: (T) -> R) : Function<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? = function(value as T)
}
