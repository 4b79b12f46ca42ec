/*
 * Adapts one (Any) -> Any function to both the RxJava 3 Consumer and Function types. Every kind
 * takes the same path: accept calls the function and drops its result, while apply returns it.
 */
package app.catalog3

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class PublicationsMapper(private val kind: Int, private val function: (Any) -> Any) :
    Consumer<Any>,
    Function<Any, Any> {

    override fun accept(data: Any) {
        when (kind) {
            0 -> {
                function(data)
            }
            else -> {
                function(data)
            }
        }
    }

    override fun apply(data: Any): Any {
        when (kind) {
            0 -> {
                return function(data)
            }
            1 -> {
                return function(data)
            }
            else -> {
                return function(data)
            }
        }
    }
}
