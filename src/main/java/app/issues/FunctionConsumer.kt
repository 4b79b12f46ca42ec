/*
 * Adapts a Kotlin function to an RxJava Consumer and calls it with each received value.
 */
package app.issues

import io.reactivex.functions.Consumer

class FunctionConsumer(private val index: Int, private val function: Function1<Any, Unit>) : Consumer<Any> {
    override fun accept(value: Any) {
        function(value)
    }
}
