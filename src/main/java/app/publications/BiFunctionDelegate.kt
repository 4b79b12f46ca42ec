/*
 * Wraps a two-argument Kotlin function as an RxJava BiFunction, returning whatever nullable
 * Resource the function produces.
 */
package app.publications

import app.ui2.Resource
import io.reactivex.functions.BiFunction

class BiFunctionDelegate(private val function: Function2<Any, Any, Resource<*>?>) : BiFunction<Any, Any, Resource<*>?> {

    override fun apply(first: Any, second: Any): Resource<*>? {
        return function.invoke(first, second)
    }
}
