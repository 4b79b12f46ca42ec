/*
 * Wraps one lambda as both an Rx Function and an Rx Consumer.
 */
package app.books

import app.ui2.Resource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class FunctionConsumerAdapter(
    private val kind: Int,
    private val function: kotlin.jvm.functions.Function1<Any?, *>
) : Function<Any?, Any?>, Consumer<Any?> {
    /**
     * The lambda's result is cast by kind: 0 to Resource, 1 to SingleSource and any other kind to
     * ObservableSource. A result of another type fails with a cast exception inside the stream.
     */
    override fun apply(o: Any?): Any? {
        return when (kind) {
            0 -> function(o) as Resource<*>
            1 -> function(o) as io.reactivex.SingleSource<*>
            else -> function(o) as io.reactivex.ObservableSource<*>
        }
    }

    /**
     * Forwards the value for every kind and discards the result.
     */
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val listener = function
                listener(o)
            }
            else -> {
                val listener = function
                listener(o)
            }
        }
    }
}
