/*
 * Wraps a two-argument Kotlin function as an RxJava BiFunction, casting its result to OptionalRef.
 */
package app.publications

import app.ui2.OptionalRef

class BiFunctionAdapter(private val function: (Any?, Any?) -> Any?) : io.reactivex.functions.BiFunction<Any, Any, OptionalRef<*>> {
    override fun apply(value1: Any, value2: Any): OptionalRef<*> {
        return function(value1, value2) as OptionalRef<*>
    }
}
