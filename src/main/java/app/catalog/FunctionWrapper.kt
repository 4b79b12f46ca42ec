package app.catalog

import io.reactivex.functions.Function

/**
 * Hands a Kotlin function to RxJava's map as a Function.
 */
class FunctionWrapper(@JvmField val function: (Any?) -> Any?) : Function<Any?, Any?> {
    override fun apply(value: Any?): Any? = function(value)
}
