/*
 * Adapts a one-argument lambda to an Rx Consumer. Both kind branches do the same thing: they
 * forward the value and ignore what the lambda returns.
 */
package app.books

import io.reactivex.functions.Consumer

class ConsumerAdapterTwo(
    private val kind: Int,
    private val function: kotlin.jvm.functions.Function1<Any?, *>
) : Consumer<Any?> {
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
