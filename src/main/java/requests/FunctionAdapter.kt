package requests

import io.reactivex.functions.Function

/**
 * Hands a Kotlin function to RxJava as a Function. Kind 0 applies it to the value as it is.
 */
class FunctionAdapter<T, R>(@JvmField val kind: Int, @JvmField val function: (T) -> R) : Function<T, R> {
    override fun apply(value: T): R = function(value)
}
