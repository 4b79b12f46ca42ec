/*
 * An RxJava Consumer that passes every received value to the wrapped Kotlin function.
 */
package app.issues

import io.reactivex.functions.Consumer

class WrappedFunctionConsumer(private val index: Int, private val function: Function1<Any, Unit>) : Consumer<Any> {
    override fun accept(value: Any) {
        function(value)
    }
}
