package analytics

import kotlin.jvm.internal.Lambda

/**
 * Exposes one Kotlin lambda as both an RxJava BiFunction and a Predicate by casting it to the
 * arity needed. test also requires the lambda to return a Boolean.
 */
class FunctionAdapter2(private val function: Lambda<*>) : io.reactivex.functions.BiFunction<Any?, Any?, Any?>, io.reactivex.functions.Predicate<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any?, u: Any?): Any? {
        return (function as (Any?, Any?) -> Any?).invoke(t, u)
    }

    @Suppress("UNCHECKED_CAST")
    override fun test(t: Any?): Boolean {
        return (function as (Any?) -> Any?).invoke(t) as Boolean
    }
}
